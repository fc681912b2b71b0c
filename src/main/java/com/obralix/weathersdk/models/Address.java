/*
 * Plain entity whose package-private fields AddressDao copies to and from cursor columns and
 * statement bindings. Its weather link is held twice: weatherEntityId is the stored foreign key
 * and weatherEntity a cache filled lazily through the daoSession that AddressDao attaches on load.
 */
package com.obralix.weathersdk.models;

import com.obralix.weathersdk.models.weather.WeatherEntity;

/**
 * A saved place. Fields are read and written by AddressDao. A new address starts active, since
 * WeatherStore.getCurrentAddress only returns active rows.
 */
public class Address {

    /**
     * Null until the row is inserted; AddressDao then writes the row id here.
     */
    Long id;
    String addressName;
    String country;
    double latitude;
    double longitude;
    int priority;
    boolean isCurrentAddress;
    boolean isActive = true;
    boolean fromLocationService;
    long created;
    long updated;
    Long weatherEntityId;
    private WeatherEntity weatherEntity;
    /**
     * Transient and set only by attachEntity, so an Address built with new has none.
     */
    transient DaoSession daoSession;

    public Long getId() {
        return id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setIsCurrentAddress(boolean isCurrentAddress) {
        this.isCurrentAddress = isCurrentAddress;
    }

    public void setFromLocationService(boolean fromLocationService) {
        this.fromLocationService = fromLocationService;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    /** To-one, loaded through the DaoSession on first call after the entity was loaded. */
    public WeatherEntity getWeatherEntity() {
        // Loads at most once; after that the cached object is returned even if readEntity later
        // changes weatherEntityId.
        if (weatherEntity == null && weatherEntityId != null) {
            weatherEntity = daoSession.getWeatherEntityDao().load(weatherEntityId);
        }
        return weatherEntity;
    }

    public void setWeatherEntity(WeatherEntity weatherEntity) {
        this.weatherEntity = weatherEntity;
        // Keeps the foreign key in step with the object; passing null clears both.
        weatherEntityId = weatherEntity == null ? null : weatherEntity.getId();
    }
}

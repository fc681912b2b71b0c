/*
 * Ties one snapshot to its Currently, Hourly and Daily rows through nullable id fields, and to its
 * alerts through Alert.weatherEntityId. Each getter loads the related object once through the
 * session and then keeps it.
 */
package com.obralix.weathersdk.models.weather;

import com.obralix.weathersdk.models.DaoSession;

import java.util.List;

/**
 * One weather snapshot of an address. The public fields hold what a caller builds; on a loaded
 * entity they stay null until the getters read them through the DaoSession.
 */
public class WeatherEntity {

    Long id;
    /**
     * Nullable, so a snapshot may lack any of the three parts; the getters skip loading when the
     * id is null.
     */
    Long currentlyId;
    Long hourlyId;
    Long dailyId;
    long addressId;
    boolean isHourlyByTime;
    long updated;
    public Currently currently;
    public Hourly hourly;
    public Daily daily;
    public List<Alert> alerts;
    /**
     * Needed by every getter that has to load; it is not serialized.
     */
    transient DaoSession daoSession;

    public Long getId() {
        return id;
    }

    public Currently getCurrently() {
        if (currently == null && currentlyId != null) {
            currently = daoSession.getCurrentlyDao().load(currentlyId);
        }
        return currently;
    }

    public void setCurrently(Currently currently) {
        this.currently = currently;
        // The id is copied at call time: setting a Currently before it is inserted stores a null
        // currentlyId, even after the insert gives it an id.
        currentlyId = currently == null ? null : currently.getId();
    }

    public Hourly getHourly() {
        if (hourly == null && hourlyId != null) {
            hourly = daoSession.getHourlyDao().load(hourlyId);
        }
        return hourly;
    }

    public void setHourly(Hourly hourly) {
        this.hourly = hourly;
        hourlyId = hourly == null ? null : hourly.getId();
    }

    public Daily getDaily() {
        if (daily == null && dailyId != null) {
            daily = daoSession.getDailyDao().load(dailyId);
        }
        return daily;
    }

    public void setDaily(Daily daily) {
        this.daily = daily;
        dailyId = daily == null ? null : daily.getId();
    }

    /** To-many by Alert.weatherEntityId, loaded once through the DaoSession. */
    public List<Alert> getAlerts() {
        if (alerts == null) {
            // Alerts inserted after the first call are not seen until alerts is reset to null.
            alerts = daoSession.getAlertDao()._queryWeatherEntity_Alerts(id);
        }
        return alerts;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public void setIsHourlyByTime(boolean isHourlyByTime) {
        this.isHourlyByTime = isHourlyByTime;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }
}

/*
 * Persists addresses, weather forecasts and cached geocoding results through the DAO session and
 * posts change events on the default EventBus. updateCurrentAddress maintains the row flagged as
 * the current address, which getCurrentAddress reads back. A forecast is a WeatherEntity with
 * Currently, Hourly, Daily, per-hour, per-day and Alert rows, and a referenced row is saved before
 * any row that stores its id. saveWeather replaces an address's earlier regular forecasts, while
 * saveHourlyByTime adds a flagged entity and deletes nothing. Most public methods return without
 * effect when the session is null.
 */
package com.obralix.weathersdk.storage;

import com.utils.Logger;
import com.obralix.weathersdk.events.EventMessage;
import com.obralix.weathersdk.events.EventType;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.AddressDao;
import com.obralix.weathersdk.models.DaoSession;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.models.GeoPlaceDao;
import com.obralix.weathersdk.models.weather.Alert;
import com.obralix.weathersdk.models.weather.Currently;
import com.obralix.weathersdk.models.weather.CurrentlyDao;
import com.obralix.weathersdk.models.weather.Daily;
import com.obralix.weathersdk.models.weather.DailyDao;
import com.obralix.weathersdk.models.weather.DataDay;
import com.obralix.weathersdk.models.weather.DataDayDao;
import com.obralix.weathersdk.models.weather.DataHour;
import com.obralix.weathersdk.models.weather.DataHourDao;
import com.obralix.weathersdk.models.weather.Hourly;
import com.obralix.weathersdk.models.weather.HourlyDao;
import com.obralix.weathersdk.models.weather.WeatherEntity;
import com.obralix.weathersdk.models.weather.WeatherEntityDao;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WeatherStore {

    private DaoSession daoSession;

    public WeatherStore(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * With no current row it inserts one and posts ADDRESS_LIST_CHANGED; otherwise it renames and
     * moves the existing row only under the rule below and posts CURRENT_LOCATION_DATA_CHANGED.
     * country must be non-null, and an empty country leaves the stored one untouched.
     */
    public void updateCurrentAddress(String address, String country, double latitude, double longitude, boolean fromLocationService) {
        if (daoSession == null) return;

        AddressDao addressDao = this.daoSession.getAddressDao();
        Address currentAddress = null;
        // Matches on IsCurrentAddress alone, unlike getCurrentAddress which also requires
        // IsActive; if several rows match, only the first returned is used.
        List<Address> current = addressDao.queryBuilder().where(AddressDao.Properties.IsCurrentAddress.eq(true)).build().list();
        if (current != null && !current.isEmpty()) {
            currentAddress = current.get(0);
        }

        Logger.d("Update: " + address);

        if (currentAddress == null) {
            currentAddress = new Address();
            currentAddress.setPriority(1);
            currentAddress.setIsCurrentAddress(true);
            currentAddress.setUpdated(System.currentTimeMillis());
            currentAddress.setCreated(System.currentTimeMillis());
            currentAddress.setAddressName(address);
            currentAddress.setLatitude(latitude);
            currentAddress.setLongitude(longitude);
            currentAddress.setFromLocationService(fromLocationService);
            if (!country.isEmpty()) {
                currentAddress.setCountry(country);
            }
            addressDao.save(currentAddress);
            EventMessage e = new EventMessage(EventType.ADDRESS_LIST_CHANGED);
            e.addressId = currentAddress.getId();
            EventBus.getDefault().post(e);
            return;
        }

        // An empty name or one equal to the stored name never changes the row, even when the
        // coordinates differ; the stored name must be non-null for equals. Example: stored A at
        // 0,0 and a call with B not from the location service is renamed and moved; stored A at
        // 48.1, 11.5 with the same call stays unchanged and posts no event.
        if (!address.isEmpty()) {
            if (!currentAddress.getAddressName().equals(address)) {
                // Update address from location service
                // Or update address if lat, lon = 0
                if (fromLocationService ||
                        (currentAddress.getLatitude() == 0 && currentAddress.getLongitude() == 0)) {
                    currentAddress.setAddressName(address);
                    currentAddress.setLatitude(latitude);
                    currentAddress.setLongitude(longitude);
                    currentAddress.setFromLocationService(fromLocationService);
                    currentAddress.setUpdated(System.currentTimeMillis());
                    if (!country.isEmpty()) {
                        currentAddress.setCountry(country);
                    }
                    addressDao.update(currentAddress);
                    EventMessage e = new EventMessage(EventType.CURRENT_LOCATION_DATA_CHANGED);
                    e.setAddressId(currentAddress.getId());
                    EventBus.getDefault().post(e);
                }
            }
        }
    }

    /**
     * Requires both the current and active flags. Any exception, including one from a null
     * session, is printed and turns into null.
     */
    public Address getCurrentAddress() {
        try {
            List<Address> current = daoSession.getAddressDao().queryBuilder()
                    .where(AddressDao.Properties.IsCurrentAddress.eq(true),
                            AddressDao.Properties.IsActive.eq(true))
                    .build().list();
            if (current != null && !current.isEmpty()) {
                return current.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Address loadAddress(long addressId) {
        try {
            AddressDao addressDao = daoSession.getAddressDao();
            // Detaches every entity the DAO holds before loading by id; failures are logged and
            // return null.
            addressDao.detachAll();
            return addressDao.load(addressId);
        } catch (Exception e) {
            Logger.d(e);
        }
        return null;
    }

    /**
     * An id with no address row saves nothing and posts no event. The forecast rows are written
     * first so the entity has its id before it is linked to the address and the address row is
     * updated.
     */
    public void saveWeather(long addressId, WeatherEntity weather) {
        if (this.daoSession == null) return;
        Address address = loadAddress(addressId);
        if (address != null) {
            Logger.d("address: " + address.getAddressName());
            saveWeatherData(addressId, weather);
            address.setWeatherEntity(weather);
            this.daoSession.getAddressDao().update(address);
            EventMessage e = new EventMessage(EventType.WEATHER_DATA_CHANGED);
            e.setAddressId(address.getId());
            EventBus.getDefault().post(e);
        }
    }

    private void saveWeatherData(long addressId, WeatherEntity weatherEntity) {
        if (this.daoSession == null) return;
        WeatherEntityDao weatherEntityDao = this.daoSession.getWeatherEntityDao();

        try {
            // Removes the address's earlier regular forecasts with all their child rows;
            // hourly-by-time entities are kept. If the query fails the error is printed and saving
            // continues, leaving the old rows in place.
            List<WeatherEntity> list = weatherEntityDao.queryBuilder()
                    .where(WeatherEntityDao.Properties.AddressId.eq(addressId),
                            WeatherEntityDao.Properties.IsHourlyByTime.eq(false))
                    .build().list();
            if (list != null) {
                if (!list.isEmpty()) {
                    for (WeatherEntity item : list) {
                        deleteWeather(item);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        CurrentlyDao currentlyDao = this.daoSession.getCurrentlyDao();
        // currently, hourly, daily and both data lists are dereferenced without checks and must be
        // present; only alerts are optional.
        Currently currently = weatherEntity.currently;
        currentlyDao.save(currently);
        weatherEntity.setCurrently(currently);

        HourlyDao hourlyDao = this.daoSession.getHourlyDao();
        DataHourDao dataHourDao = this.daoSession.getDataHourDao();
        Hourly hourly = weatherEntity.hourly;
        // The Hourly row is saved first because its id is what each DataHour row points to; the
        // daily block below follows the same order.
        hourlyDao.save(hourly);
        weatherEntity.setHourly(hourly);
        // Save hourly data
        List<DataHour> listHour = hourly.data;
        for (DataHour dataHour : listHour) {
            dataHour.setHourlyId(hourly.getId());
        }
        dataHourDao.saveInTx(listHour);

        DailyDao dailyDao = this.daoSession.getDailyDao();
        DataDayDao dataDayDao = this.daoSession.getDataDayDao();
        Daily daily = weatherEntity.daily;
        dailyDao.save(daily);
        weatherEntity.setDaily(daily);
        // Save daily data
        List<DataDay> listDay = daily.data;
        for (DataDay dataDay : listDay) {
            dataDay.setDailyId(daily.getId());
        }
        dataDayDao.saveInTx(listDay);

        // Only regular forecasts get an updated time.
        weatherEntity.setUpdated(System.currentTimeMillis());
        weatherEntity.setAddressId(addressId);
        weatherEntityDao.save(weatherEntity);

        if (weatherEntity.alerts != null) {
            List<Alert> alerts = weatherEntity.alerts;
            for (int i = 0; i < alerts.size(); i++) {
                // Alerts need the entity's id, so they are saved after the entity itself.
                alerts.get(i).setWeatherEntityId(weatherEntity.getId());
            }
            this.daoSession.getAlertDao().saveInTx(alerts);
        }
    }

    /**
     * Adds an hourly-only forecast: no earlier rows are deleted, daily data and alerts are not
     * saved, the updated time is not set, and the address row is neither checked nor touched.
     */
    public void saveHourlyByTime(long addressId, WeatherEntity weatherEntity) {
        if (this.daoSession == null) return;
        WeatherEntityDao weatherEntityDao = this.daoSession.getWeatherEntityDao();

        CurrentlyDao currentlyDao = this.daoSession.getCurrentlyDao();
        Currently currently = weatherEntity.currently;
        currentlyDao.save(currently);
        weatherEntity.setCurrently(currently);

        HourlyDao hourlyDao = this.daoSession.getHourlyDao();
        DataHourDao dataHourDao = this.daoSession.getDataHourDao();
        Hourly hourly = weatherEntity.hourly;
        hourlyDao.save(hourly);
        weatherEntity.setHourly(hourly);
        // Save hourly data
        List<DataHour> listHour = hourly.data;
        for (DataHour dataHour : listHour) {
            dataHour.setHourlyId(hourly.getId());
        }
        dataHourDao.saveInTx(listHour);

        // mark as hourly by time data
        weatherEntity.setIsHourlyByTime(true);
        weatherEntity.setAddressId(addressId);
        weatherEntityDao.save(weatherEntity);

        EventMessage e = new EventMessage(EventType.WEATHER_HOURLY_BY_TIME_DATA_CHANGED);
        e.setAddressId(addressId);
        EventBus.getDefault().post(e);
    }

    /**
     * Deletes children before the entity: the Currently row, the day rows then the Daily row, the
     * hour rows then the Hourly row, and the alerts. Any missing part is skipped; a null entity or
     * session does nothing.
     */
    public void deleteWeather(WeatherEntity weatherEntity) {
        if (this.daoSession == null) return;
        if (weatherEntity == null) return;

        CurrentlyDao currentlyDao = this.daoSession.getCurrentlyDao();
        DataDayDao dataDayDao = this.daoSession.getDataDayDao();
        DataHourDao dataHourDao = this.daoSession.getDataHourDao();

        Currently currently = weatherEntity.getCurrently();
        if (currently != null) {
            currentlyDao.delete(currently);
        }
        Daily daily = weatherEntity.getDaily();
        if (daily != null) {
            List<DataDay> listDay = daily.getData();
            if (listDay != null && !listDay.isEmpty()) {
                dataDayDao.deleteInTx(listDay);
            }
            this.daoSession.getDailyDao().delete(daily);
        }
        Hourly hourly = weatherEntity.getHourly();
        if (hourly != null) {
            List<DataHour> listHours = hourly.getData();
            if (listHours != null && !listHours.isEmpty()) {
                dataHourDao.deleteInTx(listHours);
            }
            this.daoSession.getHourlyDao().delete(hourly);
        }
        List<Alert> alerts = weatherEntity.getAlerts();
        if (alerts != null) {
            this.daoSession.getAlertDao().deleteInTx(alerts);
        }
        this.daoSession.getWeatherEntityDao().delete(weatherEntity);
    }

    /**
     * Coordinates are compared as exact strings, so callers must format them as they were when the
     * place was saved; the first match wins and no match gives null.
     */
    public GeoPlace findGeoPlace(String lat, String lon) {
        if (this.daoSession != null) {
            List<GeoPlace> list = this.daoSession.getGeoPlaceDao().queryBuilder().where(
                    GeoPlaceDao.Properties.Latitude.eq(lat),
                    GeoPlaceDao.Properties.Longitude.eq(lon))
                    .build().list();
            if (list != null) {
                if (!list.isEmpty()) {
                    return list.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Does nothing without a session.
     */
    public void saveGeoPlace(GeoPlace geoPlace) {
        if (this.daoSession != null) {
            this.daoSession.getGeoPlaceDao().save(geoPlace);
        }
    }
}

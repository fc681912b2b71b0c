/*
 * Builds one DAO for each of the nine entity tables from a shared map of template configurations.
 * Each DAO is registered under its entity class, so the greenDAO session base can route generic
 * calls by entity type. Every DAO gets its own clone of its template, with an identity scope of
 * the requested type, and the clones are collected so clear can empty all the caches at once.
 * Entities with relations keep a reference to this session and fetch sibling DAOs from its getters
 * to load related rows on demand.
 */
package com.obralix.weathersdk.models;

import com.obralix.weathersdk.models.weather.Alert;
import com.obralix.weathersdk.models.weather.AlertDao;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Filled only by config, one clone per DAO in construction order; clear relies on it holding
     * every config this session uses.
     */
    private final List<DaoConfig> daoConfigs = new ArrayList<>();
    private final AddressDao addressDao;
    private final GeoPlaceDao geoPlaceDao;
    private final WeatherEntityDao weatherEntityDao;
    private final CurrentlyDao currentlyDao;
    private final HourlyDao hourlyDao;
    private final DataHourDao dataHourDao;
    private final DailyDao dailyDao;
    private final DataDayDao dataDayDao;
    private final AlertDao alertDao;

    /**
     * The map needs an entry for each of the nine DAO classes: config calls get and then clone
     * without a null check, so a missing class throws NullPointerException during construction.
     */
    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        addressDao = new AddressDao(config(daoConfigMap, AddressDao.class, type), this);
        geoPlaceDao = new GeoPlaceDao(config(daoConfigMap, GeoPlaceDao.class, type), this);
        weatherEntityDao = new WeatherEntityDao(config(daoConfigMap, WeatherEntityDao.class, type), this);
        currentlyDao = new CurrentlyDao(config(daoConfigMap, CurrentlyDao.class, type), this);
        hourlyDao = new HourlyDao(config(daoConfigMap, HourlyDao.class, type), this);
        dataHourDao = new DataHourDao(config(daoConfigMap, DataHourDao.class, type), this);
        dailyDao = new DailyDao(config(daoConfigMap, DailyDao.class, type), this);
        dataDayDao = new DataDayDao(config(daoConfigMap, DataDayDao.class, type), this);
        alertDao = new AlertDao(config(daoConfigMap, AlertDao.class, type), this);
        // Registration ties each entity class to its DAO in the base session, so a generic call
        // given, say, an Alert reaches alertDao.
        registerDao(Address.class, addressDao);
        registerDao(GeoPlace.class, geoPlaceDao);
        registerDao(WeatherEntity.class, weatherEntityDao);
        registerDao(Currently.class, currentlyDao);
        registerDao(Hourly.class, hourlyDao);
        registerDao(DataHour.class, dataHourDao);
        registerDao(Daily.class, dailyDao);
        registerDao(DataDay.class, dataDayDao);
        registerDao(Alert.class, alertDao);
    }

    private DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
            Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // Cloning leaves the template in the map untouched, so several sessions built from one map
        // each get a separate identity scope instead of sharing cached entities.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        daoConfigs.add(daoConfig);
        return daoConfig;
    }

    /** Empties every DAO's identity scope. */
    public void clear() {
        // Only cached objects are dropped; database rows stay, and later loads build new instances
        // from the cursor.
        for (DaoConfig daoConfig : daoConfigs) {
            daoConfig.clearIdentityScope();
        }
    }

    /**
     * Each getter returns the same DAO for the life of the session; Daily, Hourly and
     * WeatherEntity use them to resolve relations.
     */
    public AddressDao getAddressDao() {
        return addressDao;
    }

    public GeoPlaceDao getGeoPlaceDao() {
        return geoPlaceDao;
    }

    public WeatherEntityDao getWeatherEntityDao() {
        return weatherEntityDao;
    }

    public CurrentlyDao getCurrentlyDao() {
        return currentlyDao;
    }

    public HourlyDao getHourlyDao() {
        return hourlyDao;
    }

    public DataHourDao getDataHourDao() {
        return dataHourDao;
    }

    public DailyDao getDailyDao() {
        return dailyDao;
    }

    public DataDayDao getDataDayDao() {
        return dataDayDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }
}

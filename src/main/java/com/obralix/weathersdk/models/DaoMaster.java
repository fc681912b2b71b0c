/*
 * Entry point to the local database schema. The constructor registers one DAO class per table with
 * AbstractDaoMaster, and newSession builds a DaoSession from that config map, with a session-wide
 * identity scope by default. createAllTables and dropAllTables walk the same nine tables in the
 * same order. OpenHelper calls createAllTables when the database file is first created.
 */
package com.obralix.weathersdk.models;

import android.content.Context;

import com.obralix.weathersdk.models.weather.AlertDao;
import com.obralix.weathersdk.models.weather.CurrentlyDao;
import com.obralix.weathersdk.models.weather.DailyDao;
import com.obralix.weathersdk.models.weather.DataDayDao;
import com.obralix.weathersdk.models.weather.DataHourDao;
import com.obralix.weathersdk.models.weather.HourlyDao;
import com.obralix.weathersdk.models.weather.WeatherEntityDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed to both the master and OpenHelper; raising it makes the open helper run its upgrade
     * path.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists true, tables that already exist are skipped; with false, an existing
        // table is an error.
        AddressDao.createTable(db, ifNotExists);
        GeoPlaceDao.createTable(db, ifNotExists);
        WeatherEntityDao.createTable(db, ifNotExists);
        CurrentlyDao.createTable(db, ifNotExists);
        HourlyDao.createTable(db, ifNotExists);
        DataHourDao.createTable(db, ifNotExists);
        DailyDao.createTable(db, ifNotExists);
        DataDayDao.createTable(db, ifNotExists);
        AlertDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        // Drops in the same order as creation; with ifExists false, a missing table raises an
        // error.
        AddressDao.dropTable(db, ifExists);
        GeoPlaceDao.dropTable(db, ifExists);
        WeatherEntityDao.dropTable(db, ifExists);
        CurrentlyDao.dropTable(db, ifExists);
        HourlyDao.dropTable(db, ifExists);
        DataHourDao.dropTable(db, ifExists);
        DailyDao.dropTable(db, ifExists);
        DataDayDao.dropTable(db, ifExists);
        AlertDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AddressDao.class);
        registerDaoClass(GeoPlaceDao.class);
        registerDaoClass(WeatherEntityDao.class);
        registerDaoClass(CurrentlyDao.class);
        registerDaoClass(HourlyDao.class);
        registerDaoClass(DataHourDao.class);
        registerDaoClass(DailyDao.class);
        registerDaoClass(DataDayDao.class);
        registerDaoClass(AlertDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope means that loading the same key twice in one session returns the same
        // object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates all tables on a new database; subclasses decide what an upgrade does. */
    public abstract static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate runs only when the database file is new, so no table
            // can exist yet.
            createAllTables(db, false);
        }
    }
}

/*
 * Maps WeatherEntity objects to rows of WEATHER_ENTITY for greenDAO, keyed by the nullable _id.
 * Properties, the CREATE TABLE text, bindValues and readEntity all share one column order, 0 to 6,
 * so a column that is added or moved must change in all four. An insert leaves _id unbound when
 * the id is null so SQLite assigns it, and updateKeyAfterInsert copies the new row id back onto
 * the entity. attachEntity gives the entity this DAO's session.
 */
package com.obralix.weathersdk.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obralix.weathersdk.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class WeatherEntityDao extends AbstractDao<WeatherEntity, Long> {

    public static final String TABLENAME = "WEATHER_ENTITY";

    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and its offset in readEntity; Id maps
         * to the _id column.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property CurrentlyId = new Property(1, Long.class, "currentlyId", false, "CURRENTLY_ID");
        public static final Property HourlyId = new Property(2, Long.class, "hourlyId", false, "HOURLY_ID");
        public static final Property DailyId = new Property(3, Long.class, "dailyId", false, "DAILY_ID");
        /**
         * The primitive types here match the NOT NULL columns, while the three Long ids may be
         * NULL.
         */
        public static final Property AddressId = new Property(4, long.class, "addressId", false, "ADDRESS_ID");
        public static final Property IsHourlyByTime = new Property(5, boolean.class, "isHourlyByTime", false, "IS_HOURLY_BY_TIME");
        public static final Property Updated = new Property(6, long.class, "updated", false, "UPDATED");
    }

    private final DaoSession daoSession;

    public WeatherEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"WEATHER_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"CURRENTLY_ID\" INTEGER,\"HOURLY_ID\" INTEGER,"
                + "\"DAILY_ID\" INTEGER,\"ADDRESS_ID\" INTEGER NOT NULL ,\"IS_HOURLY_BY_TIME\" INTEGER NOT NULL ,"
                + "\"UPDATED\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEATHER_ENTITY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WeatherEntity entity) {
        // Clearing first matters because null ids are skipped below: a cleared slot stays NULL,
        // whereas a reused statement would otherwise keep the previous entity's value there.
        stmt.clearBindings();
        // Bind index is array position plus one: id 1, currentlyId 2, hourlyId 3, dailyId 4. With
        // id null and currentlyId 7, slot 1 stays NULL so AUTOINCREMENT picks the key, and slot 2
        // gets 7.
        Long[] ids = {entity.id, entity.currentlyId, entity.hourlyId, entity.dailyId};
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != null) {
                stmt.bindLong(i + 1, ids[i]);
            }
        }
        stmt.bindLong(5, entity.addressId);
        // Booleans are stored as INTEGER 1 or 0, and readEntity treats any non-zero value as true.
        stmt.bindLong(6, entity.isHourlyByTime ? 1L : 0L);
        stmt.bindLong(7, entity.updated);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WeatherEntity entity) {
        // Wraps the raw statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(WeatherEntity entity) {
        super.attachEntity(entity);
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for SQL NULL instead of getLong's 0; readEntity reuses it for the three
        // nullable id columns.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public WeatherEntity readEntity(Cursor cursor, int offset) {
        WeatherEntity entity = new WeatherEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, WeatherEntity entity, int offset) {
        // offset is the cursor index of the _id column, and the other six columns follow it in
        // table order.
        entity.id = readKey(cursor, offset);
        entity.currentlyId = readKey(cursor, offset + 1);
        entity.hourlyId = readKey(cursor, offset + 2);
        entity.dailyId = readKey(cursor, offset + 3);
        entity.addressId = cursor.getLong(offset + 4);
        entity.isHourlyByTime = cursor.getShort(offset + 5) != 0;
        entity.updated = cursor.getLong(offset + 6);
    }

    @Override
    protected final Long updateKeyAfterInsert(WeatherEntity entity, long rowId) {
        // Called after an insert with SQLite's row id, which becomes the entity's key so later
        // updates and deletes find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(WeatherEntity entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(WeatherEntity entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

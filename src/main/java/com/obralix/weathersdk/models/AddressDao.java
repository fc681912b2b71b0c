/*
 * Maps Address to the ADDRESS table for greenDAO's AbstractDao. Properties fixes each column's
 * ordinal, and that ordinal is used three ways: as the cursor offset in readEntity, as the bind
 * index minus one in bindValues, and as the column order in createTable, so all three must change
 * together. Booleans are stored as 0 or 1 integers, and nullable columns are left unbound so they
 * store NULL.
 */
package com.obralix.weathersdk.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ADDRESS", written in the form greenDAO generates.
 */
public class AddressDao extends AbstractDao<Address, Long> {

    public static final String TABLENAME = "ADDRESS";

    public static class Properties {
        /**
         * Ordinal 0 is the primary key, so the key and the entity start at the same cursor offset.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property AddressName = new Property(1, String.class, "addressName", false, "ADDRESS_NAME");
        public static final Property Country = new Property(2, String.class, "country", false, "COUNTRY");
        public static final Property Latitude = new Property(3, double.class, "latitude", false, "LATITUDE");
        public static final Property Longitude = new Property(4, double.class, "longitude", false, "LONGITUDE");
        public static final Property Priority = new Property(5, int.class, "priority", false, "PRIORITY");
        public static final Property IsCurrentAddress = new Property(6, boolean.class, "isCurrentAddress", false, "IS_CURRENT_ADDRESS");
        public static final Property IsActive = new Property(7, boolean.class, "isActive", false, "IS_ACTIVE");
        public static final Property FromLocationService = new Property(8, boolean.class, "fromLocationService", false, "FROM_LOCATION_SERVICE");
        public static final Property Created = new Property(9, long.class, "created", false, "CREATED");
        public static final Property Updated = new Property(10, long.class, "updated", false, "UPDATED");
        public static final Property WeatherEntityId = new Property(11, Long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
    }

    /**
     * Kept so it can be stamped onto each loaded Address, which its lazy weather lookup needs.
     */
    private final DaoSession daoSession;

    public AddressDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows; apart from the key,
        // WEATHER_ENTITY_ID is the only nullable numeric column.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ADDRESS\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"ADDRESS_NAME\" TEXT,\"COUNTRY\" TEXT,"
                + "\"LATITUDE\" REAL NOT NULL ,\"LONGITUDE\" REAL NOT NULL ,\"PRIORITY\" INTEGER NOT NULL ,"
                + "\"IS_CURRENT_ADDRESS\" INTEGER NOT NULL ,\"IS_ACTIVE\" INTEGER NOT NULL ,"
                + "\"FROM_LOCATION_SERVICE\" INTEGER NOT NULL ,\"CREATED\" INTEGER NOT NULL ,"
                + "\"UPDATED\" INTEGER NOT NULL ,\"WEATHER_ENTITY_ID\" INTEGER);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        // Drops only this table; the caller decides the order across tables.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADDRESS\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Address entity) {
        // Cleared first because statements are reused, so an unbound nullable field becomes NULL
        // instead of keeping the previous row's value.
        stmt.clearBindings();
        if (entity.id != null) {
            // A null id leaves the key unbound, so SQLite assigns one on insert.
            stmt.bindLong(1, entity.id);
        }
        if (entity.addressName != null) {
            stmt.bindString(2, entity.addressName);
        }
        if (entity.country != null) {
            stmt.bindString(3, entity.country);
        }
        stmt.bindDouble(4, entity.latitude);
        stmt.bindDouble(5, entity.longitude);
        stmt.bindLong(6, entity.priority);
        // Worked example: isCurrentAddress true binds 1 and false binds 0; readEntity maps any
        // non-zero value back to true.
        stmt.bindLong(7, entity.isCurrentAddress ? 1L : 0L);
        stmt.bindLong(8, entity.isActive ? 1L : 0L);
        stmt.bindLong(9, entity.fromLocationService ? 1L : 0L);
        stmt.bindLong(10, entity.created);
        stmt.bindLong(11, entity.updated);
        if (entity.weatherEntityId != null) {
            stmt.bindLong(12, entity.weatherEntityId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Address entity) {
        // Wraps the raw statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Address entity) {
        super.attachEntity(entity);
        // Runs for entities this DAO loads or inserts, giving them the session that
        // getWeatherEntity needs.
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives null rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Address readEntity(Cursor cursor, int offset) {
        Address entity = new Address();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Address entity, int offset) {
        // offset is where this entity's columns begin, which lets a joined query read it from the
        // middle of a wider row.
        entity.id = readKey(cursor, offset);
        entity.addressName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.country = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.latitude = cursor.getDouble(offset + 3);
        entity.longitude = cursor.getDouble(offset + 4);
        entity.priority = cursor.getInt(offset + 5);
        entity.isCurrentAddress = cursor.getShort(offset + 6) != 0;
        entity.isActive = cursor.getShort(offset + 7) != 0;
        entity.fromLocationService = cursor.getShort(offset + 8) != 0;
        entity.created = cursor.getLong(offset + 9);
        entity.updated = cursor.getLong(offset + 10);
        // Checked with isNull so a missing weather link stays null instead of turning into an id
        // of 0 that looks real.
        entity.weatherEntityId = cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11);
    }

    @Override
    protected final Long updateKeyAfterInsert(Address entity, long rowId) {
        // Copies the SQLite row id into the entity, so a new Address learns its key after insert.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Address entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Address entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows in place by key.
        return true;
    }
}

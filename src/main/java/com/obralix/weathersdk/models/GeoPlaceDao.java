/*
 * Maps GeoPlace objects to the GEO_PLACE table. The static methods create or drop the table, and
 * bindValues writes an entity into a prepared insert or update statement. The readEntity pair
 * fills an entity from a cursor row in the same column order. After an insert the base class calls
 * updateKeyAfterInsert, so the entity carries its new row id for later updates and deletes.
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
 * DAO for table "GEO_PLACE".
 */
public class GeoPlaceDao extends AbstractDao<GeoPlace, Long> {

    public static final String TABLENAME = "GEO_PLACE";

    public static class Properties {
        /**
         * The ordinal of each property equals its cursor offset from the row start and its column
         * position in createTable, so all three must change together.
         */
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        public static final Property Latitude = new Property(1, String.class, "latitude", false, "LATITUDE");
        public static final Property Longitude = new Property(2, String.class, "longitude", false, "LONGITUDE");
        public static final Property Short_address_name = new Property(3, String.class, "short_address_name", false, "SHORT_ADDRESS_NAME");
        public static final Property Full_address_name = new Property(4, String.class, "full_address_name", false, "FULL_ADDRESS_NAME");
    }

    public GeoPlaceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"GEO_PLACE\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"LATITUDE\" TEXT,\"LONGITUDE\" TEXT,"
                + "\"SHORT_ADDRESS_NAME\" TEXT,\"FULL_ADDRESS_NAME\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GEO_PLACE\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GeoPlace entity) {
        // Statements are reused between entities, so clearing first keeps a null field from
        // inheriting the previous entity's bound value.
        stmt.clearBindings();
        // An unbound id is NULL, which makes SQLite assign the next key on insert.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        // Position i + 2 skips the id slot: latitude binds at 2, longitude at 3, short name at 4
        // and full name at 5; null strings stay unbound and are stored as NULL.
        String[] values = {entity.latitude, entity.longitude, entity.short_address_name, entity.full_address_name};
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                stmt.bindString(i + 2, values[i]);
            }
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GeoPlace entity) {
        // Wraps the platform statement so both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public GeoPlace readEntity(Cursor cursor, int offset) {
        GeoPlace entity = new GeoPlace();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GeoPlace entity, int offset) {
        // Offsets run from offset to offset + 4 in bind order; a NULL column comes back as null,
        // not as an empty string.
        entity.id = readKey(cursor, offset);
        entity.latitude = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.longitude = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.short_address_name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.full_address_name = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    protected final Long updateKeyAfterInsert(GeoPlace entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(GeoPlace entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(GeoPlace entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps DataHour objects to the DATA_HOUR table, whose single data column is the id of the owning
 * Hourly. Statements are bound and cursors read in one order, key first. _queryHourly_Data
 * supplies Hourly.getData with every row of one Hourly.
 */
package com.obralix.weathersdk.models.weather;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obralix.weathersdk.models.DaoSession;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DataHourDao extends AbstractDao<DataHour, Long> {

    public static final String TABLENAME = "DATA_HOUR";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long to match the NOT NULL column, so every row names some Hourly.
         */
        public static final Property HourlyId = new Property(1, long.class, "hourlyId", false, "HOURLY_ID");
    }

    public DataHourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DATA_HOUR\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"HOURLY_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_HOUR\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataHour entity) {
        // Clearing first ensures a reused statement keeps no id from the previous entity.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        // Always bound; a DataHour whose setHourlyId was never called is saved with hourlyId 0 and
        // is found only by _queryHourly_Data(0).
        stmt.bindLong(2, entity.hourlyId);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataHour entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DataHour readEntity(Cursor cursor, int offset) {
        DataHour entity = new DataHour();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataHour entity, int offset) {
        entity.id = readKey(cursor, offset);
        // Offset + 1 is the hourlyId written at bind position 2.
        entity.hourlyId = cursor.getLong(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(DataHour entity, long rowId) {
        // Writing the new row id back lets this same object be updated or deleted later.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DataHour entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(DataHour entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relation by hourlyId. */
    public List<DataHour> _queryHourly_Data(long hourlyId) {
        // Runs a new query on each call and yields an empty list when nothing matches;
        // Hourly.getData keeps the first result.
        return queryBuilder().where(Properties.HourlyId.eq(hourlyId)).list();
    }
}

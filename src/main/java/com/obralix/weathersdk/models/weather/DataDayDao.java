/*
 * Maps DataDay objects to the DATA_DAY table, whose only data column is the id of the owning
 * Daily. Binding and reading use the same order, key first. _queryDaily_Data supplies
 * Daily.getData with every row of one Daily.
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

public class DataDayDao extends AbstractDao<DataDay, Long> {

    public static final String TABLENAME = "DATA_DAY";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Primitive long to match the NOT NULL column, so a row always names some Daily.
         */
        public static final Property DailyId = new Property(1, long.class, "dailyId", false, "DAILY_ID");
    }

    public DataDayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DATA_DAY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"DAILY_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DATA_DAY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataDay entity) {
        // Clear first so a reused statement keeps no id from the previous entity.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        // Always bound; a DataDay whose setDailyId was never called is saved with dailyId 0 and is
        // found only by _queryDaily_Data(0).
        stmt.bindLong(2, entity.dailyId);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataDay entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public DataDay readEntity(Cursor cursor, int offset) {
        DataDay entity = new DataDay();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DataDay entity, int offset) {
        entity.id = readKey(cursor, offset);
        // Offset + 1 is the dailyId written at bind position 2.
        entity.dailyId = cursor.getLong(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(DataDay entity, long rowId) {
        // The new row id goes back into the entity so it can later be updated or deleted.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(DataDay entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(DataDay entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relation by dailyId. */
    public List<DataDay> _queryDaily_Data(long dailyId) {
        // Queries anew on each call and returns an empty list when no row matches; Daily.getData
        // keeps the first result.
        return queryBuilder().where(Properties.DailyId.eq(dailyId)).list();
    }
}

/*
 * Maps Currently objects to the CURRENTLY table, which holds nothing but an auto-incremented key.
 * Inserting one reserves a new id, which updateKeyAfterInsert copies back so
 * WeatherEntity.setCurrently can record it as currentlyId.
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

public class CurrentlyDao extends AbstractDao<Currently, Long> {

    public static final String TABLENAME = "CURRENTLY";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    public CurrentlyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With AUTOINCREMENT, SQLite does not hand out the ids of deleted rows again.
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"CURRENTLY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CURRENTLY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Currently entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's id into this
        // insert.
        stmt.clearBindings();
        // A null id leaves the slot NULL, so SQLite picks the key.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Currently entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Currently readEntity(Cursor cursor, int offset) {
        Currently entity = new Currently();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Currently entity, int offset) {
        // Refreshing only rereads the key, since the row has no other column.
        entity.id = readKey(cursor, offset);
    }

    @Override
    protected final Long updateKeyAfterInsert(Currently entity, long rowId) {
        // Until this runs, a new Currently has a null id, so setCurrently called before the insert
        // would store a null currentlyId.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Currently entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Currently entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps Hourly objects to the HOURLY table, which holds only a key. Loaded entities come from the
 * id constructor with a null data list. attachEntity hands them this session, so Hourly.getData
 * can later query DataHour rows by hourlyId. The data list is never written here; its DataHour
 * rows are saved through their own DAO.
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

public class HourlyDao extends AbstractDao<Hourly, Long> {

    public static final String TABLENAME = "HOURLY";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    /**
     * Kept separately because attachEntity passes it to every entity this DAO attaches.
     */
    private final DaoSession daoSession;

    public HourlyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"HOURLY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOURLY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Hourly entity) {
        // Clear first so a reused statement cannot keep an earlier id.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Hourly entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Hourly entity) {
        // Without this assignment the entity's daoSession stays null, and getData cannot query
        // once data is null.
        super.attachEntity(entity);
        entity.daoSession = daoSession;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Hourly readEntity(Cursor cursor, int offset) {
        // The id constructor skips the empty list the public one makes, so data remains null until
        // getData reads it.
        return new Hourly(readKey(cursor, offset));
    }

    @Override
    public void readEntity(Cursor cursor, Hourly entity, int offset) {
        // Refresh resets only the key; a data list already read is left as it was.
        entity.id = readKey(cursor, offset);
    }

    @Override
    protected final Long updateKeyAfterInsert(Hourly entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Hourly entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Hourly entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

/*
 * Maps Daily objects to the DAILY table, which holds only a key. Loaded entities are created
 * through the id constructor, which leaves their data list null. attachEntity gives them this
 * session, so Daily.getData can later query DataDay rows by dailyId. Nothing here writes the data
 * list; its DataDay rows are saved through their own DAO.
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

public class DailyDao extends AbstractDao<Daily, Long> {

    public static final String TABLENAME = "DAILY";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    }

    /**
     * Kept separately because attachEntity hands it to every entity this DAO attaches.
     */
    private final DaoSession daoSession;

    public DailyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DAILY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAILY\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Daily entity) {
        // Clear first so a reused statement cannot keep an earlier id.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Daily entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Daily entity) {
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
    public Daily readEntity(Cursor cursor, int offset) {
        // The id constructor skips the empty list the public one makes, so data stays null until
        // getData reads it.
        return new Daily(readKey(cursor, offset));
    }

    @Override
    public void readEntity(Cursor cursor, Daily entity, int offset) {
        // Refresh resets only the key; a data list already read stays as it was.
        entity.id = readKey(cursor, offset);
    }

    @Override
    protected final Long updateKeyAfterInsert(Daily entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Daily entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Daily entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}

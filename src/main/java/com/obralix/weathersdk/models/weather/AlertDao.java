/*
 * Maps Alert objects to the ALERT table, whose only data column is the id of the owning
 * WeatherEntity. Binding and reading follow the same order, key first. _queryWeatherEntity_Alerts
 * gives WeatherEntity.getAlerts all the alerts of one snapshot.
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

public class AlertDao extends AbstractDao<Alert, Long> {

    public static final String TABLENAME = "ALERT";

    public static class Properties {
        public static final Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as primitive long, matching the NOT NULL column, so an alert always carries
         * some owner id.
         */
        public static final Property WeatherEntityId = new Property(1, long.class, "weatherEntityId", false, "WEATHER_ENTITY_ID");
    }

    public AlertDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"ALERT\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"WEATHER_ENTITY_ID\" INTEGER NOT NULL );");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Alert entity) {
        // Clearing first stops a reused statement from keeping the previous entity's id when this
        // one has none.
        stmt.clearBindings();
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        // Always bound: an Alert whose setWeatherEntityId was never called is stored with owner 0.
        stmt.bindLong(2, entity.weatherEntityId);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Alert entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Alert readEntity(Cursor cursor, int offset) {
        Alert entity = new Alert();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Alert entity, int offset) {
        entity.id = readKey(cursor, offset);
        // Column offset + 1 is the owner id written at bind position 2.
        entity.weatherEntityId = cursor.getLong(offset + 1);
    }

    @Override
    protected final Long updateKeyAfterInsert(Alert entity, long rowId) {
        // Giving the entity its new row id lets later updates and deletes address the same row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Alert entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Alert entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve a to-many relation by weatherEntityId. */
    public List<Alert> _queryWeatherEntity_Alerts(long weatherEntityId) {
        // Runs a fresh query on every call and returns an empty list when no alert matches;
        // WeatherEntity.getAlerts caches the result.
        return queryBuilder().where(Properties.WeatherEntityId.eq(weatherEntityId)).list();
    }
}

/*
 * One DAILY row whose DataDay children are linked by dailyId; the caller fills the list before
 * saving, and after loading it is read lazily.
 */
package com.obralix.weathersdk.models.weather;

import com.obralix.weathersdk.models.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class Daily {

    Long id;
    /** Rows to save; for a loaded Daily it stays null until getData reads them. */
    public List<DataDay> data;
    transient DaoSession daoSession;

    public Daily() {
        data = new ArrayList<>();
    }

    /**
     * Leaves data null so getData queries the children; DailyDao.readEntity uses it.
     */
    Daily(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    /** To-many by DataDay.dailyId, loaded once through the DaoSession. */
    public List<DataDay> getData() {
        if (data == null) {
            data = daoSession.getDataDayDao()._queryDaily_Data(id);
        }
        return data;
    }
}

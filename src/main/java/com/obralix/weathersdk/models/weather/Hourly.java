/*
 * One HOURLY row whose DataHour children are linked by hourlyId; the caller fills the list before
 * saving, and after loading it is read lazily.
 */
package com.obralix.weathersdk.models.weather;

import com.obralix.weathersdk.models.DaoSession;

import java.util.ArrayList;
import java.util.List;

public class Hourly {

    Long id;
    /** Rows to save; for a loaded Hourly it stays null until getData reads them. */
    public List<DataHour> data;
    transient DaoSession daoSession;

    public Hourly() {
        data = new ArrayList<>();
    }

    /**
     * Leaves data null so getData queries the children; HourlyDao.readEntity uses it.
     */
    Hourly(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    /** To-many by DataHour.hourlyId, loaded once through the DaoSession. */
    public List<DataHour> getData() {
        if (data == null) {
            data = daoSession.getDataHourDao()._queryHourly_Data(id);
        }
        return data;
    }
}

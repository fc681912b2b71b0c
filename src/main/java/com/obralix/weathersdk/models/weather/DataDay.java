/*
 * DATA_DAY row: its key plus the owning Daily's id.
 */
package com.obralix.weathersdk.models.weather;

public class DataDay {

    Long id;
    long dailyId;

    public void setDailyId(long dailyId) {
        this.dailyId = dailyId;
    }
}

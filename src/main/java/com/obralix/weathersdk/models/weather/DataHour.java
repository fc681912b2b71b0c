/*
 * DATA_HOUR row: its key plus the owning Hourly's id.
 */
package com.obralix.weathersdk.models.weather;

public class DataHour {

    Long id;
    long hourlyId;

    public void setHourlyId(long hourlyId) {
        this.hourlyId = hourlyId;
    }
}

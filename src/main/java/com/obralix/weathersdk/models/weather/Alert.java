/*
 * ALERT row: its key plus the owning WeatherEntity's id.
 */
package com.obralix.weathersdk.models.weather;

public class Alert {

    Long id;
    long weatherEntityId;

    public void setWeatherEntityId(long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }
}

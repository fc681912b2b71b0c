/*
 * CURRENTLY row holding only its key, linked from WeatherEntity.currentlyId.
 */
package com.obralix.weathersdk.models.weather;

public class Currently {

    Long id;

    public Long getId() {
        return id;
    }
}

/*
 * Kinds of data change that an EventMessage can announce to subscribers.
 */
package com.obralix.weathersdk.events;

public enum EventType {
    ADDRESS_LIST_CHANGED,
    CURRENT_LOCATION_DATA_CHANGED,
    WEATHER_DATA_CHANGED,
    WEATHER_HOURLY_BY_TIME_DATA_CHANGED
}

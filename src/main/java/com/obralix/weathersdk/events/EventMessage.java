/*
 * Carries a fixed event type and an address id that stays 0 until setAddressId is called.
 */
package com.obralix.weathersdk.events;

/**
 * Posted on EventBus.getDefault() by WeatherStore.
 */
public class EventMessage {

    public final EventType type;
    public long addressId;

    public EventMessage(EventType type) {
        this.type = type;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }
}

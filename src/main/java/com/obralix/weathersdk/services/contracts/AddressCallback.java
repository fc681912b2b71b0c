/*
 * onAddressSaved gets the saved name with the current address row's id, and onGeocodeError gets a
 * message.
 */
package com.obralix.weathersdk.services.contracts;

/**
 * Result of a location lookup: the saved current address, or why none was saved.
 */
public interface AddressCallback {
    void onAddressSaved(String address, long addressId);

    void onGeocodeError(String message);
}

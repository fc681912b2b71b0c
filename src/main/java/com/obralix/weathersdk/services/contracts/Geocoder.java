/*
 * Separates request from result: fetchAddress returns nothing, and the outcome arrives later
 * through the GeocodeCallback given to the implementation.
 */
package com.obralix.weathersdk.services.contracts;

import com.obralix.weathersdk.models.GeoPlace;

/**
 * Turns coordinates into a GeoPlace and reports it to a {@link GeocodeCallback}.
 */
public interface Geocoder {
    void fetchAddress(double latitude, double longitude);

    interface GeocodeCallback {
        void onGeocoded(GeoPlace geoPlace);

        void onGeocodeFailed(String message);
    }
}

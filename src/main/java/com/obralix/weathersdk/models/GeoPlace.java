/*
 * Plain holder for one GEO_PLACE row; GeoPlaceDao reads and writes its package-private fields
 * directly, and only the two names have getters.
 */
package com.obralix.weathersdk.models;

/**
 * A reverse-geocoded place cached by its coordinates, kept as the exact strings looked up.
 */
public class GeoPlace {

    /**
     * Null until GeoPlaceDao stores the row id after insert.
     */
    Long id;
    String latitude;
    String longitude;
    String short_address_name;
    String full_address_name;

    public GeoPlace() {
    }

    public GeoPlace(String latitude, String longitude, String shortName, String fullName) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.short_address_name = shortName;
        this.full_address_name = fullName;
    }

    public String getShort_address_name() {
        return short_address_name;
    }

    public String getFull_address_name() {
        return full_address_name;
    }
}

/*
 * Acts as a one-shot bridge from coordinates to a cached GeoPlace. fetchAddress runs geocode off
 * the main thread, geocode queries the platform Geocoder and writes the result to the local store,
 * and the callback then receives the place or the error message. format is shared with
 * LocationFinder so that lookups and saves use identical keys.
 */
package com.obralix.weathersdk.services.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.services.contracts.Geocoder;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Geocodes on the io scheduler, caches the place under its 4-decimal coordinates and answers on
 * the main thread. The short name is the locality, else the sub-admin area, admin area, feature
 * name or first address line; the full name is the first address line, else the short name.
 */
public class ReverseGeocoder implements Geocoder {

    private final android.location.Geocoder geocoder;
    private final GeocodeCallback callback;

    public ReverseGeocoder(Context context, GeocodeCallback callback) {
        this.geocoder = new android.location.Geocoder(context);
        this.callback = callback;
    }

    /**
     * Formats a coordinate the way GeoPlace rows are stored and looked up: 21.02851 gives
     * "21.0285".
     */
    public static String format(double coordinate) {
        // The pattern always prints four decimals, rounds half-even and prints no zero before the
        // point, so 0.5 gives .5000. The decimal separator follows the default locale.
        return new DecimalFormat("#.0000").format(coordinate);
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchAddress(double latitude, double longitude) {
        // fromCallable turns the IOException from geocode, or any other exception, into an error
        // that reaches onGeocodeFailed.
        Observable.fromCallable(() -> geocode(latitude, longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onGeocoded, t -> callback.onGeocodeFailed(t.getMessage()));
    }

    private GeoPlace geocode(double latitude, double longitude) throws IOException {
        // A blocking call, which is why it runs on the io scheduler; it asks for at most one
        // result.
        List<Address> found = geocoder.getFromLocation(latitude, longitude, 1);
        if (found == null || found.isEmpty()) {
            // A null result and an empty result both become a failure with this message.
            throw new IOException("No address found");
        }
        Address address = found.get(0);
        // Null when the address has no lines; the short name then falls back through the other
        // fields.
        String fullName = address.getAddressLine(0);
        String shortName = first(address.getLocality(), address.getSubAdminArea(), address.getAdminArea(),
                address.getFeatureName(), fullName);
        // The full name falls back to the short name, and if every field is null or empty, both
        // names are null.
        GeoPlace place = new GeoPlace(format(latitude), format(longitude), shortName, first(fullName, shortName));
        // Saved on the io thread before the place is emitted, so the cache holds it by the time
        // the callback runs.
        WeatherSdk.getInstance().getLocalRepository().saveGeoPlace(place);
        return place;
    }

    private static String first(String... names) {
        for (String name : names) {
            if (name != null && !name.isEmpty()) return name;
        }
        return null;
    }
}

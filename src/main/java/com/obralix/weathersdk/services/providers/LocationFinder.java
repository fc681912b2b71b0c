/*
 * Drives a lookup through three steps. findLocation obtains a fix, onLocation keeps it and
 * resolves a GeoPlace, and onGeocoded turns the place into the saved current address. The fix is
 * held in a field because onGeocoded needs its coordinates, and it is reached either directly on a
 * cache hit or later through ReverseGeocoder. Outcomes reach the AddressCallback as onAddressSaved
 * or onGeocodeError.
 */
package com.obralix.weathersdk.services.providers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.services.contracts.AddressCallback;
import com.obralix.weathersdk.services.contracts.Geocoder;
import com.obralix.weathersdk.storage.WeatherStore;
import com.obralix.weathersdk.utils.AppSettings;

/**
 * Finds the current address without Play Services: a fix from LocationManager (the last known
 * one of an enabled provider, else one update from the best enabled provider), then the cached
 * GeoPlace or reverse geocoding, then saves it as the current address. Callers ask for the
 * location permissions first.
 */
@SuppressLint("MissingPermission")
public class LocationFinder implements Geocoder.GeocodeCallback {

    private final Context context;
    private final AddressCallback callback;
    /**
     * Set in onLocation before any geocoding starts; onGeocoded reads it, so onGeocoded must not
     * run before a fix arrives.
     */
    private Location location;

    public LocationFinder(Context context, AddressCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void findLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only enabled providers are listed, and the first one with a cached fix wins, however old
        // that fix is.
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocation(last);
                return;
            }
        }
        // An empty Criteria puts no requirement on accuracy or power. With enabledOnly true, the
        // result is null when every provider is off.
        String provider = manager.getBestProvider(new Criteria(), true);
        if (provider == null) {
            callback.onGeocodeError("No location provider enabled");
            return;
        }
        // An anonymous class rather than a lambda: before API 30 the other methods have no default.
        manager.requestSingleUpdate(provider, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                onLocation(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        }, Looper.getMainLooper());
    }

    private void onLocation(Location location) {
        this.location = location;
        // Both coordinates are rounded to the four-decimal keys ReverseGeocoder stores under, so
        // fixes that round alike share a cached place: 21.02851 and 21.02849 both give 21.0285.
        GeoPlace place = WeatherSdk.getInstance().getLocalRepository().findGeoPlace(
                ReverseGeocoder.format(location.getLatitude()), ReverseGeocoder.format(location.getLongitude()));
        if (place != null) {
            // A cache hit finishes synchronously on the current thread without calling the
            // platform Geocoder.
            onGeocoded(place);
        } else {
            // On a miss this finder is the callback, so the result returns through onGeocoded or
            // onGeocodeFailed on the main thread.
            new ReverseGeocoder(context, this).fetchAddress(location.getLatitude(), location.getLongitude());
        }
    }

    @Override
    public void onGeocoded(GeoPlace geoPlace) {
        // The full address line is used while the device location setting is on; otherwise the
        // short name is used.
        String name = AppSettings.isLocationEnabled(context)
                ? geoPlace.getFull_address_name() : geoPlace.getShort_address_name();
        WeatherStore store = WeatherSdk.getInstance().getLocalRepository();
        store.updateCurrentAddress(name, "", location.getLatitude(), location.getLongitude(), true);
        // The id is read back after the update, so the caller gets the id of the current address
        // as it stands after the write.
        callback.onAddressSaved(name, store.getCurrentAddress().getId());
    }

    @Override
    public void onGeocodeFailed(String message) {
        // The message is passed on unchanged and can be null when the failing Throwable carried
        // none.
        callback.onGeocodeError(message);
    }
}

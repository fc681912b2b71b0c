/*
 * Turns the device position into the id of the stored current address and reports it, or an error,
 * through a LocationCallback. requestLocation subscribes to high-accuracy updates under a
 * 15-second timeout, or else reuses the last fix or hands off to LocationFinder; resolveAddress
 * then checks the local GeoPlace cache and otherwise reverse-geocodes. saveAddress writes the
 * chosen name through a per-request WeatherSdk and reports the address id. The success, error and
 * timeout handlers clear the shared requesting flag so a later request can start.
 */
package com.obralix.weathersdk.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.utils.Logger;
import com.utils.PlayServices;
import com.google.android.gms.location.LocationRequest;
import com.patloew.rxlocation.RxLocation;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.services.contracts.AddressCallback;
import com.obralix.weathersdk.services.contracts.Geocoder;
import com.obralix.weathersdk.services.providers.LocationFinder;
import com.obralix.weathersdk.services.providers.ReverseGeocoder;
import com.obralix.weathersdk.utils.AppSettings;
import com.obralix.weathersdk.models.Address;
import com.obralix.weathersdk.models.GeoPlace;

import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Implements the geocoding and address callbacks and is handed to LocationFinder and
 * ReverseGeocoder as their listener.
 */
public class LocationFetcher implements Geocoder.GeocodeCallback, AddressCallback {

    private final Context context;
    private WeatherSdk sdk;
    private LocationCallback callback = null;
    private Handler handler;
    /**
     * True while a live request runs; requestLocation returns at once while it is set, and
     * onTimeout acts only while it is set.
     */
    private volatile boolean requesting = false;
    private Location location;
    /**
     * One stored instance, so removeCallbacks cancels exactly the runnable that startTimeout
     * posted.
     */
    private Runnable timeoutRunnable = this::onTimeout;
    private Disposable subscription;

    public LocationFetcher(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
        // Handler() binds to the constructing thread's Looper, which must exist; the timeout runs
        // on that thread.
        handler = new Handler();
    }

    /**
     * In the fallback branch neither the flag nor the timeout is set.
     */
    public void requestLocation(Context context) {
        if (requesting) return;
        Logger.d("");
        if (PlayServices.isAvailable(context) && AppSettings.isLocationEnabled(context)) {
            startTimeout();
            requesting = true;
            RxLocation rxLocation = new RxLocation(context);
            rxLocation.setDefaultTimeout(15, TimeUnit.SECONDS);
            final LocationRequest request = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    .setInterval(5000L);
            if (subscription != null) {
                subscription.dispose();
                subscription = null;
            }
            // Fixes are delivered on the main thread, so onLocation and the save path run there.
            subscription = rxLocation.location().updates(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onLocation, this::onLocationError);
        } else {
            if (location != null) {
                resolveAddress();
            } else {
                new LocationFinder(context, this).findLocation();
            }
        }
    }

    private void onLocation(Location location) throws Exception {
        if (location != null) {
            this.location = location;
            resolveAddress();
        } else {
            requesting = false;
            if (callback != null) {
                callback.onError(new NullPointerException(""));
            }
        }
        // Disposing after the first fix makes the stream a one-shot read; the timeout is cancelled
        // even when resolution continues in reverse geocoding.
        subscription.dispose();
        handler.removeCallbacks(timeoutRunnable);
    }

    /**
     * Leaves the timeout posted, which then does nothing because the flag is cleared; only the
     * throwable's message is kept, wrapped in an IllegalStateException.
     */
    private void onLocationError(Throwable throwable) throws Exception {
        subscription.dispose();
        requesting = false;
        if (callback != null) {
            callback.onError(new IllegalStateException(throwable.getMessage()));
        }
    }

    public void resolveAddress() {
        if (location != null) {
            releaseSdk();
            sdk = new WeatherSdk();
            sdk.init(context, WeatherSdk.getApiKey(context));
            // The cache key is the coordinates passed through ReverseGeocoder.format, so only
            // places stored with the same formatting match; a miss falls back to reverse
            // geocoding.
            GeoPlace place = sdk.getLocalRepository().findGeoPlace(ReverseGeocoder.format(location.getLatitude()),
                    ReverseGeocoder.format(location.getLongitude()));
            if (place != null) {
                // Short name when the location setting is off, full name when it is on; onGeocoded
                // uses the same rule.
                if (!AppSettings.isLocationEnabled(context)) {
                    saveAddress(place.getShort_address_name());
                } else {
                    saveAddress(place.getFull_address_name());
                }
            } else {
                reverseGeocode(location.getLatitude(), location.getLongitude());
            }
        }
    }

    private void releaseSdk() {
        if (sdk != null) {
            sdk.release(context);
        }
    }

    @Override
    public void onAddressSaved(String address, long addressId) {
        // Does not cancel the timeout; the cleared flag makes a later onTimeout do nothing.
        requesting = false;
        if (callback != null) {
            callback.onAddressId(addressId);
        }
    }

    @Override
    public void onGeocodeError(String message) {
        requesting = false;
        releaseSdk();
        if (callback != null) {
            callback.onError(new IllegalStateException(message == null ? "" : message));
        }
    }

    @Override
    public void onGeocoded(GeoPlace geoPlace) {
        // The flag is cleared before saving; with no callback registered nothing is saved and the
        // sdk stays open.
        requesting = false;
        if (callback != null) {
            if (!AppSettings.isLocationEnabled(context)) {
                saveAddress(geoPlace.getShort_address_name());
            } else {
                saveAddress(geoPlace.getFull_address_name());
            }
        }
    }

    @Override
    public void onGeocodeFailed(String message) {
        requesting = false;
        releaseSdk();
        if (callback != null) {
            callback.onError(new IllegalStateException(message == null ? "" : message));
        }
    }

    private void reverseGeocode(double lat, double lon) {
        Logger.i("getAddressFromLatLng");

        new ReverseGeocoder(context, this).fetchAddress(lat, lon);
    }

    /**
     * Always passes fromLocationService=true and an empty country, so the rename is accepted and
     * the stored country is kept. The current address is then re-read to obtain its id. It is
     * saved through this fetcher's own sdk, and a failure is reported like any other error.
     */
    private void saveAddress(String addressName) {
        try {
            sdk.getLocalRepository().updateCurrentAddress(
                    addressName, "", location.getLatitude(), location.getLongitude(), true);
            // getCurrentAddress also requires the row to be active, so an inactive current row
            // ends in the error below. The id is reported even when the store left the row
            // unchanged, for example when the name equals the stored one.
            Address address = sdk.getLocalRepository().getCurrentAddress();
            if (address != null) {
                if (callback != null) {
                    callback.onAddressId(address.getId());
                }
            } else {
                if (callback != null) {
                    callback.onError(new NullPointerException(""));
                }
            }
            handler.removeCallbacks(timeoutRunnable);
            requesting = false;
            releaseSdk();
        } catch (Exception e) {
            Logger.e(e);
            handler.removeCallbacks(timeoutRunnable);
            requesting = false;
            releaseSdk();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    private void startTimeout() {
        if (handler == null) {
            handler = new Handler();
        }
        Logger.d("Start timeout");
        // Removing before posting keeps one pending timeout, so a second start restarts the
        // 15-second window.
        handler.removeCallbacks(timeoutRunnable);
        handler.postDelayed(timeoutRunnable, 15000);
    }

    private void onTimeout() {
        Logger.d("End timeout");
        Logger.d("Disposable: " + subscription.isDisposed());
        // Only a request still in flight is cancelled; timeouts arriving after success or error
        // find the flag cleared.
        if (requesting && subscription != null) {
            subscription.dispose();
            requesting = false;
            if (callback != null) {
                callback.onError(new NullPointerException(""));
            }
        }
    }
}

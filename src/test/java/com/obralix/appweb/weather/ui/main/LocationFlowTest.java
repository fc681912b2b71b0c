/*
 * Drives MainActivity's current-location flow under Robolectric and checks the loading dialog,
 * toasts, the SDK's saved current address and the URL loaded into the WebView. Each test sets the
 * location mode and, where needed, a last-known location before building the activity. The Geo
 * shadow answers geocoding. Schedulers.io() is replaced by a TestScheduler whose work runs only
 * when geocode() triggers it between two main-looper idles. The "Android" JavaScript bridge is
 * called directly to request a new detection.
 */
package com.obralix.appweb.weather.ui.main;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.appweb.weather.R;
import com.obralix.appweb.weather.ads.AdHolder;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.location.LocationCallback;
import com.obralix.weathersdk.location.LocationFetcher;
import com.obralix.weathersdk.models.GeoPlace;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS;
import static android.provider.Settings.Secure.*;
import static com.afollestad.materialdialogs.DialogAction.NEGATIVE;
import static com.afollestad.materialdialogs.DialogAction.POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationFlowTest.Geo.class)
public class LocationFlowTest {
    /**
     * Shadow for Geocoder whose getFromLocation returns the shared answer list whatever the
     * coordinates and count, so a test picks success or failure by assigning it. Because it is
     * static, setUp puts the one-address list back before every test.
     */
    @Implements(Geocoder.class)
    public static class Geo {
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return answer;
        }
    }

    /**
     * Expected page URL minus the region value. Tests append either the encoded full address, e.g.
     * "12%20Trang%20Tien%2C%20Hanoi", or the bare locality.
     */
    private static final String FULL = "12 Trang Tien, Hanoi",
            URL = "http://webapp.example/mobile?latDefault=21.02851&lngDefault=105.8542&regionDefault=";
    private final Application app = RuntimeEnvironment.getApplication();
    private final TestScheduler io = new TestScheduler();
    private MainActivity act;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        Geo.answer = place(FULL);
        shadowOf(app).grantPermissions(ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        // The RxJava hook and AdHolder's static ads are process-wide, so they are reset here to
        // keep tests apart.
        RxJavaPlugins.reset();
        AdHolder.bannerAd = AdHolder.fallbackBannerAd = null;
        AdHolder.adInstance = null;
    }

    /**
     * Builds a one-entry geocoder answer with the given address line and a locality that is always
     * "Hanoi", which the last test expects as the short name.
     */
    private static List<Address> place(String line) {
        Address a = new Address(Locale.US);
        a.setAddressLine(0, line);
        a.setLocality("Hanoi");
        List<Address> l = new ArrayList<>();
        l.add(a);
        return l;
    }

    private ShadowLocationManager lm() {
        return shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
    }

    private void mode(int m) {
        putInt(app.getContentResolver(), LOCATION_MODE, m);
    }

    private static Location fix() {
        return fix(21.02851, 105.8542);
    }

    private static Location fix(double lat, double lng) {
        Location l = new Location(GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        return l;
    }

    /**
     * The mode and last-known location must be set before setup(), which runs create, start and
     * resume in one call. The idle then runs whatever the launch posted or delayed.
     */
    private void start(int m, boolean last) {
        mode(m);
        if (last) lm().setLastKnownLocation(GPS_PROVIDER, fix());
        act = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    /**
     * Moves the main looper's clock on by four seconds, running each task posted or delayed inside
     * that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    /**
     * The first idle lets the main thread queue its work, triggerActions runs the queued IO work
     * that calls Geo, and the last idle handles what that work posted back to the main looper.
     */
    private void geocode() {
        idle();
        io.triggerActions();
        idle();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(android.widget.TextView v) {
        return v.getText().toString();
    }

    private WebView web() {
        return act.findViewById(R.id.web_view);
    }

    /**
     * Calls detectCurrentLocation on the WebView's "Android" interface object, as the page script
     * would, then idles so the posted work runs.
     */
    private void bridge() {
        ((WebLocationBridge) shadowOf(web()).getJavascriptInterface("Android")).detectCurrentLocation();
        idle();
    }

    private String current() {
        return WeatherSdk.getInstance().getLocalRepository().getCurrentAddress().getAddressName();
    }

    private void assertToast(int id) {
        assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detectsLocationAndReloadsPageThenUsesCachedPlace() {
        start(LOCATION_MODE_HIGH_ACCURACY, true);
        MaterialDialog loading = dialog();
        assertEquals(app.getString(R.string.lbl_detecting_current_location), text(loading.getContentView()));
        assertTrue(loading.isShowing());
        geocode();
        assertFalse(loading.isShowing());
        assertEquals(FULL, current());
        assertEquals(URL + Uri.encode(FULL), shadowOf(web()).getLastLoadedUrl());

        // Even with a different geocoder answer and a blank page, the new detection still expects
        // FULL and the same URL, so the place stored for these coordinates is reused. No IO work
        // is triggered here.
        Geo.answer = place("Other");
        web().loadUrl("about:blank");
        bridge();
        assertEquals(FULL, current());
        assertEquals(URL + Uri.encode(FULL), shadowOf(web()).getLastLoadedUrl());
    }

    @Test
    public void fetcherSavesThroughItsOwnSdkAndReportsSaveFailure() throws Exception {
        mode(LOCATION_MODE_HIGH_ACCURACY);
        WeatherSdk.getInstance().getLocalRepository().saveGeoPlace(new GeoPlace("21.0285", "105.8542", "Hanoi", FULL));
        WeatherSdk.getInstance().getLocalRepository().saveGeoPlace(new GeoPlace("10.5000", "20.5000", null, null));
        WeatherSdk.getInstance().release(app);
        List<Object> got = new ArrayList<>();
        LocationFetcher fetcher = new LocationFetcher(app, new LocationCallback() {
            @Override
            public void onAddressId(long addressId) {
                got.add(addressId);
            }

            @Override
            public void onError(Exception e) {
                got.add(e);
            }
        });
        // The private location field is set by reflection so that resolveAddress works on a chosen
        // position without a location request, after the SDK was released above.
        Field location = LocationFetcher.class.getDeclaredField("location");
        location.setAccessible(true);
        location.set(fetcher, fix());
        fetcher.resolveAddress();
        assertEquals(1, got.size());
        assertTrue(got.get(0) instanceof Long);

        // Both positions get the same geocoder answer, so what differs is the stored place. Its
        // null names at 10.5, 20.5 are expected to end in onError.
        location.set(fetcher, fix(10.5, 20.5));
        fetcher.resolveAddress();
        assertEquals(2, got.size());
        assertTrue(got.get(1) instanceof Exception);
    }

    @Test
    public void gpsOffShowsSettingsDialogAndLowAccuracyDialog() {
        start(LOCATION_MODE_OFF, true);
        MaterialDialog gps = dialog();
        assertTrue(gps.isShowing());
        assertEquals(app.getString(R.string.title_gps_settings), text(gps.getTitleView()));
        // Positive starts the location settings screen for result with request code 11, which
        // receiveResult answers below.
        gps.getActionButton(POSITIVE).performClick();
        ShadowActivity.IntentForResult settings = shadowOf(act).getNextStartedActivityForResult();
        assertEquals(ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        assertEquals(11, settings.requestCode);

        bridge();
        assertTrue(gps.isShowing());
        gps.getActionButton(NEGATIVE).performClick();
        assertToast(R.string.msg_alert_gps_service_not_granted);

        mode(LOCATION_MODE_SENSORS_ONLY);
        shadowOf(act).receiveResult(settings.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(app.getString(R.string.lbl_alert_gps_low_accuracy_mode), text(dialog().getContentView()));
        assertTrue(dialog().isShowing());

        int shown = ShadowDialog.getShownDialogs().size();
        // Launching again with location off is expected to show no further dialog.
        start(LOCATION_MODE_OFF, true);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fixByUpdateFailedGeocodingThenShortNameWhenLocationTurnedOff() {
        Geo.answer = new ArrayList<>();
        start(LOCATION_MODE_HIGH_ACCURACY, false);
        MaterialDialog loading = dialog();
        geocode();
        assertNull(ShadowToast.getTextOfLatestToast());
        // Without a last-known location nothing is reported until this simulated update arrives.
        // The empty geocoder answer then brings the failure toast.
        lm().simulateLocation(fix());
        geocode();
        assertToast(R.string.msg_alert_detect_current_location_failed);
        assertFalse(loading.isShowing());

        Geo.answer = place(FULL);
        bridge();
        // Location is turned off before the queued geocoding runs. The locality is then expected
        // as the name and, unencoded, in the URL.
        mode(LOCATION_MODE_OFF);
        geocode();
        assertEquals("Hanoi", current());
        assertEquals(URL + "Hanoi", shadowOf(web()).getLastLoadedUrl());
    }
}

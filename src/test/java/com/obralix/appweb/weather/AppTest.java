/*
 * Robolectric checks of application start-up and its supporting pieces: the services and storage
 * BaseApplication sets up, the main screen, the crash relaunch counter, the progress dialog
 * helpers and listener disposal on terminate. setUp makes RxJava io work run synchronously. The
 * static AdHolder fields are cleared around every test because static state outlives a single
 * test. tearDown also resets the RxJava hooks and removes the default uncaught handler the
 * application installs, so neither leaks into the next test.
 */
package com.obralix.appweb.weather;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.appweb.weather.ads.AdHolder;
import com.obralix.appweb.weather.config.AppComponents;
import com.obralix.appweb.weather.ui.base.Presenter;
import com.obralix.appweb.weather.ui.base2.BaseView;
import com.obralix.appweb.weather.ui.main.MainActivity;
import com.obralix.appweb.weather.ui.main.WebLocationBridge;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.models.GeoPlace;
import com.obralix.weathersdk.storage.WeatherStore;
import com.utils.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;
import java.time.Duration;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static android.provider.Settings.Secure.*;
import static com.obralix.appweb.weather.dialog.ProgressDialogs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * Robolectric creates the manifest's application for each test, and the cast assumes that
     * application is BaseApplication.
     */
    private final BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // With the trampoline scheduler, work subscribed on io runs on the calling thread, so its
        // results exist before the next assertion.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        clearAds();
    }

    @After
    public void tearDown() {
        // Closes any progress dialog a test left open.
        dismissProgress();
        clearAds();
        RxJavaPlugins.reset();
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static void clearAds() {
        AdHolder.bannerAd = AdHolder.fallbackBannerAd = null;
        AdHolder.adInstance = null;
    }

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startSetsUpAppAndMainScreen() {
        assertNotNull(AppComponents.getInstance().getSettings());
        assertNotNull(AppComponents.getInstance().getMoreAppRepository());
        WeatherStore store = WeatherSdk.getInstance().getLocalRepository();
        // A GeoPlace saved under keys "1" and "2" must come back from a lookup by the same keys.
        store.saveGeoPlace(new GeoPlace("1", "2", "Here", "Here, X"));
        assertEquals("Here", store.findGeoPlace("1", "2").getShort_address_name());
        // Start-up must already have created the database file weather-db.
        assertTrue(app.getDatabasePath("weather-db").exists());
        // Start-up installs the crash handler; the test does not.
        assertNotNull(Thread.getDefaultUncaughtExceptionHandler());

        MainActivity a = launch();
        View splash = a.findViewById(R.id.fr_splash);
        WebView web = a.findViewById(R.id.web_view);
        // The page reaches WebLocationBridge through the JavaScript name Android.
        assertTrue(shadowOf(web).getJavascriptInterface("Android") instanceof WebLocationBridge);
        assertEquals("http://webapp.example/mobile", shadowOf(web).getLastLoadedUrl());
        // At launch the shared banner's view already sits in the bottom ad container.
        assertSame(AdHolder.bannerAd.getAdView().getParent(), a.findViewById(R.id.fr_ads_bottom));
        // Four seconds passes the start-up delay, after which the splash must be gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, splash.getVisibility());
        // A minimal BaseView subclass must return the activity it was built with as its context.
        assertSame(a, new BaseView<Presenter>(a) {
            public void onCreate() {
            }
        }.getContext());
    }

    @Test
    public void crashRelaunchesThreeTimesThenResetsCount() {
        AlarmManager am = app.getSystemService(AlarmManager.class);
        // Every permission check passes except exit, which throws with the status in its message.
        // The handler's System.exit therefore returns control to the test instead of ending the
        // JVM, and the permissive checks let the finally block remove the manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission p) {
            }

            @Override
            public void checkPermission(Permission p, Object c) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // After crash i the expected AUTO_RESTART value is i % 4: 1, 2 and 3, each with a
            // relaunch alarm, then 0 with no alarm on the fourth crash.
            for (int i = 1; i <= 4; i++) {
                assertEquals("exit 1", crash());
                ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
                assertEquals(i % 4, PrefsHelper.get(app, "AUTO_RESTART", -1));
                if (i == 4) {
                    assertNull(alarm);
                } else {
                    // Each alarm must hold an activity PendingIntent for MainActivity, created
                    // from the application context.
                    Intent launch = shadowOf(alarm.operation).getSavedIntent();
                    assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
                    assertTrue(shadowOf(alarm.operation).isActivityIntent());
                    assertSame(app, shadowOf(alarm.operation).getSavedContext());
                }
            }
        } finally {
            System.setSecurityManager(null);
        }
    }

    /**
     * Returns the SecurityException message, such as "exit 1", or null when the handler returned
     * without exiting.
     */
    private static String crash() {
        try {
            Thread.getDefaultUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), new RuntimeException("boom"));
        } catch (SecurityException e) {
            return e.getMessage();
        }
        return null;
    }

    @Test
    public void dialogHelpersKeepOneProgressAndReadLocationMode() {
        MainActivity a = launch();
        showProgress(a, "Loading");
        Dialog first = ShadowDialog.getLatestDialog();
        // The empty message exercises the please-wait default checked below.
        showProgress(a, "");
        MaterialDialog second = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A second showProgress builds a new dialog and dismisses the first, so only one progress
        // dialog shows at a time.
        assertNotSame(first, second);
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals(a.getString(R.string.lbl_please_wait), second.getContentView().getText().toString());
        dismissProgress();
        assertFalse(second.isShowing());

        // The OK dialog's positive button must be labelled OK and be visible.
        TextView ok = createOkDialog(a).getActionButton(DialogAction.POSITIVE);
        assertEquals("OK", ok.getText().toString());
        assertEquals(View.VISIBLE, ok.getVisibility());

        // The statically imported isLocationEnabled is expected to give true for high accuracy
        // mode and false for battery saving mode.
        putInt(a.getContentResolver(), LOCATION_MODE, LOCATION_MODE_HIGH_ACCURACY);
        assertTrue(isLocationEnabled(a));
        putInt(a.getContentResolver(), LOCATION_MODE, LOCATION_MODE_BATTERY_SAVING);
        assertFalse(isLocationEnabled(a));
    }

    @Test
    public void terminateDisposesAddedListeners() {
        Disposable d1 = Disposables.empty(), d2 = Disposables.empty();
        app.addListener(d1);
        app.addListener(d2);
        // onTerminate must dispose every Disposable registered through addListener.
        app.onTerminate();
        assertTrue(d1.isDisposed());
        assertTrue(d2.isDisposed());
    }
}

/*
 * Drives the main screen: ads, location permission, GPS checks and current-location lookup, with
 * results reported to the attached MainView. A connectivity receiver is registered in the
 * constructor and removed in detachView. It re-runs initialize when the network returns before any
 * banner exists. Start-up state lives in interstitialAd, the timer and the volatile flags, which
 * the ad listener callbacks read to choose between reloading the page and showing the exit dialog.
 * Location runs in this order: reloadWeb, the permission result, checkGpsAndDetect, then
 * detectCurrentLocation, each step posted or chained from the one before.
 */
package com.obralix.appweb.weather.ui.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.utils.Logger;
import com.utils.NetworkUtils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obralix.appweb.weather.AppConfig;
import com.obralix.appweb.weather.R;
import com.obralix.appweb.weather.ads.AdHelper;
import com.obralix.appweb.weather.ads.AdHolder;
import com.obralix.appweb.weather.ads.AdInstance;
import com.obralix.appweb.weather.ads.AdUnitIds;
import com.obralix.appweb.weather.ads.BannerAd;
import com.obralix.appweb.weather.config.AppComponents;
import com.obralix.appweb.weather.dialog.GpsDialogs;
import com.obralix.appweb.weather.dialog.ProgressDialogs;
import com.obralix.appweb.weather.ui.base.BasePresenter;
import com.obralix.lib.AppRateHelper;
import com.obralix.weathersdk.WeatherSdk;
import com.obralix.weathersdk.location.LocationCallback;
import com.obralix.weathersdk.location.LocationFetcher;
import com.obralix.weathersdk.models.Address;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * Main-screen presenter. At start-up it waits up to 3 s for an interstitial, then either shows it
 * or goes on to the location permission and detection flow. On back it shows a rating prompt, an
 * interstitial, the exit dialog, or finishes.
 */
public class MainPresenterImpl<V extends MainView> extends BasePresenter<V> implements MainPresenter<V> {
    private BannerAd adManager;
    /**
     * Replaced by every loadInterstitial call, including retries, so the listeners and the timer
     * always see the latest attempt; set to null after the last failed retry.
     */
    private InterstitialAd interstitialAd;
    /**
     * Kept as a field so onTick can cancel its own timer.
     */
    private CountDownTimer countDownTimer;
    private MaterialDialog gpsDialog;
    private LocationFetcher locationDetector;
    /**
     * Bound to the looper of the thread that builds the presenter; rate checks and permission
     * results are posted here.
     */
    private Handler handler = new Handler();
    /**
     * These flags are written by lifecycle calls and ad callbacks and read on timer ticks.
     * reloadOnAdOpened and exitDialogOnAdClosed record which flow called interstitialAd.show(),
     * so the listener runs the matching follow-up.
     */
    private volatile boolean skipAds = false,
            reloadOnAdOpened = false,
            exitDialogOnAdClosed = false;
    /**
     * Counts retries after a failed load. Values 0 and 1 retry and 2 gives up, so there are at
     * most 3 attempts.
     */
    private int adRetryCount = 0;

    // Polls until the rate dialog has been dismissed, then finishes the activity if requested
    private Runnable rateDialogCheck = new Runnable() {
        @Override
        public void run() {
            // Polling every 100 ms goes on until the dialog's dismiss listener sets the flag, so a
            // prompt that stays open keeps reposting.
            if (AppRateHelper.isRateDialogDismissed()) {
                // Clears any other pending posting, such as one from a second back press, so the
                // finish runs once.
                handler.removeCallbacks(rateDialogCheck);
                // finishPending is true only when a dialog button was pressed; dismissing by back
                // or an outside touch leaves the activity open.
                if (AppRateHelper.isFinishPending()) {
                    ((Activity) context).finish();
                }
                // Both flags are reset after a dismissal so the next rating prompt starts fresh.
                AppRateHelper.setFinishPending(false);
                AppRateHelper.setRateDialogDismissed(false);
            } else {
                handler.postDelayed(this, 100);
            }
        }
    };

    MainPresenterImpl(Context context) {
        super(context);
        // Must be matched by exactly one detachView call, which unregisters it; Android throws
        // IllegalArgumentException when a receiver that is not registered is unregistered.
        context.registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void detachView() {
        // Unregistered first, so no later broadcast reaches initialize once this presenter is
        // detached.
        context.unregisterReceiver(connectivityReceiver);
        super.detachView();
    }

    @Override
    public void setPaused(boolean isPause) {
        // While paused, the start-up timer keeps waiting and showAdOrReloadWeb falls through to
        // reloadWeb instead of showing the ad.
        this.skipAds = isPause;
    }

    /**
     * Field initialisers run before the constructor body, so this receiver already exists when the
     * constructor registers it.
     */
    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null)
                return;
            // Any broadcast with an action triggers this. Ads re-initialise only when connected
            // and AdHolder.bannerAd is still null.
            if (NetworkUtils.isNetworkConnected(MainPresenterImpl.this.context) && AdHolder.bannerAd == null) {
                // Each such call starts another interstitial load and a new 3 s timer, replacing
                // the stored ad and timer references.
                initialize();
            }

        }
    };

    @Override
    public void initialize() {
        // With ads off nothing loads and the splash is hidden at once; this branch does not start
        // the location flow.
        if (AppConfig.FEATURE_ENABLED) {
            // The interstitial load starts before the 3 s timer so the timer can find it. Banner
            // and AdInstance loads follow 2 s later.
            loadInterstitial(AdUnitIds.nativeIds[0]);
            startAdTimer();
            new Handler().postDelayed(this::initAds, 2000);
        } else if (getView() != null) {
            getView().hideSplash();
        }
    }

    private void initAds() {
        // The delayed call may run after the view is gone; it then loads nothing.
        if (getView() != null) {
            adManager = new BannerAd();
            adManager.loadFallback(context, null);
            // Stored statically in AdHolder, replacing any earlier instance, so code outside this
            // presenter reaches the same ad.
            AdHolder.adInstance = new AdInstance();
            // A null listener makes AdInstance use its own, which reveals the promotion view once
            // the ad loads.
            AdHolder.adInstance.load(context, null);
        }
    }

    @Override
    public AdView getBannerAd() {
        // Returns null until initAds has run with an attached view.
        return adManager != null ? adManager.getAdView() : null;
    }

    @Override
    public void handleBack() {
        // A true result means a rating prompt took over. The activity then finishes, if requested,
        // only after the prompt is dismissed, which is found by polling.
        if (AppRateHelper.promptFeedback(context, 1, "app@support.example", context.getString(R.string.app_name))) {
            postRateDialogCheck();
        } else {
            // With the exit dialog enabled, back shows a loaded interstitial first and the dialog
            // after it closes; otherwise the activity finishes at once.
            if (AppComponents.getInstance().getSettings().isShowExitDialog()) {
                showInterstitialAd();
            } else {
                ((Activity) context).finish();
            }
        }
    }

    private void postRateDialogCheck() {
        // Each call adds one more posting of the same Runnable, so repeated back presses run polls
        // side by side.
        handler.postDelayed(rateDialogCheck, 100);
    }

    /**
     * On every failure it retries with nativeIds[0], whatever adId was passed.
     */
    private void loadInterstitial(String adId) {
        if (AppConfig.FEATURE_ENABLED) {
            // A new listener is built for each ad and captures adId only for logging.
            interstitialAd = AdHelper.createInterstitial(context, adId, new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Logged before the decision, so the count shown is 0, 1 or 2.
                    Logger.d("\n---\n" + "adsId: " + adId + "\n" + "tryToReloadInterstitialOPA: " + adRetryCount + "\n---");
                    if (adRetryCount < 2) {
                        adRetryCount++;
                        loadInterstitial(AdUnitIds.nativeIds[0]);
                    } else {
                        // A null ad lets the start-up timer stop at its next tick and makes back
                        // go straight to showExitDialog.
                        interstitialAd = null;
                        // Resetting gives a later initialize a fresh budget of three attempts; a
                        // successful load never resets the count.
                        adRetryCount = 0;
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    if (exitDialogOnAdClosed) {
                        // The flag is cleared before acting so a repeated callback does not repeat
                        // the follow-up.
                        exitDialogOnAdClosed = false;
                        if (getView() != null) getView().showExitDialog();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    // onAdOpened, not onAdClosed, triggers the reload, so the location flow starts
                    // while the start-up ad is still on screen.
                    if (reloadOnAdOpened) {
                        reloadOnAdOpened = false;
                        reloadWeb(false);
                    }
                }
            });
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void reloadWeb(final boolean promptForGps) {
        if (context == null) {
            return;
        }
        try {
            // RxPermissions asks for both location permissions and emits one combined result, true
            // only if both are granted.
            new RxPermissions((Activity) context)
                    .request("android.permission.ACCESS_COARSE_LOCATION",
                            "android.permission.ACCESS_FINE_LOCATION")
                    .subscribe(granted -> onPermissionResult(promptForGps, granted),
                            MainPresenterImpl::logThrowable);
        } catch (Exception exception) {
            // Failures while building the request, such as a context that is not an Activity, are
            // printed, and the flow stops there.
            exception.printStackTrace();
        }
    }

    private void onPermissionResult(boolean promptForGps, boolean granted) {
        // A denial ends the flow silently; no toast or dialog follows.
        if (granted && handler != null && context != null) {
            // Posted to the handler so GPS checks run in a later message, not inside the
            // permission callback.
            handler.post(() -> checkGpsAndDetect(promptForGps));
        }
    }

    private void checkGpsAndDetect(boolean promptForGps) {
        // If GPS is on but ProgressDialogs.isLocationEnabled is false, detection stops here and
        // only the low-accuracy dialog is shown.
        if (NetworkUtils.isGpsEnabled(context)) {
            if (!ProgressDialogs.isLocationEnabled(context)) {
                GpsDialogs.showLowAccuracyDialog(context,
                        this::onGpsDialogPositive, this::onGpsDialogNegative);
                return;
            }
        }
        // Also reached when GPS is off, so detectCurrentLocation can offer the GPS settings
        // dialog.
        detectCurrentLocation(promptForGps);
    }

    /**
     * Bound as dialog callbacks; the dialog and action arguments are ignored.
     */
    private void onGpsDialogPositive(MaterialDialog dialog, DialogAction which) {
        openLocationSettings();
    }

    private void onGpsDialogNegative(MaterialDialog dialog, DialogAction which) {
        NetworkUtils.showToast(context, R.string.msg_alert_gps_service_not_granted);
    }

    private static void logThrowable(Throwable throwable) {
        Logger.d(throwable.getMessage());
    }

    private void openLocationSettings() {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        ((Activity) context).startActivityForResult(intent, 11);
    }

    private void detectCurrentLocation(boolean promptForGps) {
        if (this.context == null) {
            return;
        }
        // Without a network it returns silently: no loading indicator, no toast.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return;
        }
        if (!NetworkUtils.isGpsEnabled(context)) {
            // A pending prompt forces the GPS dialog once, even when promptForGps is
            // false. Clearing it keeps later silent calls silent.
            boolean showGPSSettingDialog = AppComponents.getInstance().getSettings().isFirstSetting();
            if (showGPSSettingDialog) {
                AppComponents.getInstance().getSettings().setFirstSetting(false);
                promptForGps = true;
            }
            if (promptForGps) {
                // Built once and reused. Handlers are passed negative first, the reverse of
                // showLowAccuracyDialog.
                if (gpsDialog == null) {
                    gpsDialog = GpsDialogs.createGpsSettingsDialog(context,
                            this::onGpsDialogNegative, this::onGpsDialogPositive);
                }
                gpsDialog.show();
            }
            return;
        }
        if (locationDetector == null) {
            // Created once and reused across calls. An address id that resolves to no stored
            // address is reported as a failure.
            locationDetector = new LocationFetcher(context, new LocationCallback() {
                @Override
                public void onAddressId(long addressId) {
                    // Looked up directly from the local repository by the id the fetcher reports.
                    Address address = WeatherSdk.getInstance().getLocalRepository().loadAddress(addressId);
                    if (getView() != null && address != null) {
                        getView().showForecastFor(address);
                        getView().hideLoading();
                    } else {
                        onError(null);
                    }
                }

                @Override
                public void onError(Exception e) {
                    // With no view attached, a failure is dropped without a toast.
                    if (getView() != null) {
                        getView().hideLoading();
                        NetworkUtils.showToast(context, R.string.msg_alert_detect_current_location_failed);
                    }
                }
            });
        }
        // Loading is shown before the request so a fast callback's hideLoading is not overwritten.
        if (getView() != null) getView().showLoading(context.getString(R.string.lbl_detecting_current_location));
        // Each call issues a new request on the same fetcher, and results go to the callback built
        // above.
        locationDetector.requestLocation(context);
    }

    private void startAdTimer() {
        // Runs for 3000 ms with a tick every 100 ms, giving up to 30 chances to stop early.
        countDownTimer = new CountDownTimer(3000, 100) {
            @Override
            public void onTick(long timeLeft) {
                // Stop waiting as soon as there is no ad or the ad is ready to show
                if(interstitialAd == null || (interstitialAd.isLoaded() && !skipAds)){
                    // Cancelled before acting so onFinish cannot run showAdOrReloadWeb a second time.
                    countDownTimer.cancel();
                    showAdOrReloadWeb();
                } else if ((3000 - timeLeft) >= 3000 && getView() != null) {
                    getView().hideSplash();
                }
            }
            @Override
            public void onFinish() {
                // Reached after 3 s when no tick stopped the timer early, for example while a load
                // is still running or while ads are paused.
                showAdOrReloadWeb();
            }
        };
        countDownTimer.start();
    }

    /**
     * Runs either the ad or reloadWeb, never both at once. When the ad is shown, reloadWeb is
     * deferred to the listener via reloadOnAdOpened. hideSplash always runs.
     */
    private void showAdOrReloadWeb() {
        if (!skipAds && interstitialAd != null && interstitialAd.isLoaded()) {
            // Set before show() so the listener already sees it.
            reloadOnAdOpened = true;
            interstitialAd.show();
        } else {
            // reloadWeb(false) does not force the GPS prompt, apart from the first-run case in
            // detectCurrentLocation.
            reloadWeb(false);
        }
        // Runs on both branches, so the splash is hidden even while the ad opens over it.
        if (getView() != null) getView().hideSplash();
    }

    private void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Same pattern as at start-up, but the follow-up is the exit dialog.
            exitDialogOnAdClosed = true;
            interstitialAd.show();
        } else {
            // With no loaded ad the exit dialog shows at once, so back never waits for an ad.
            if (getView() != null) getView().showExitDialog();
        }
    }
}

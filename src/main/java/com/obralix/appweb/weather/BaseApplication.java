/*
 * Sets up app-wide services when the process starts and installs a crash handler that relaunches
 * MainActivity through an AlarmManager alarm before killing the process. A persistent
 * "AUTO_RESTART" count in preferences limits relaunches: each relaunch adds one, and a crash that
 * finds the count at 3 resets it to 0 and ends the process without a relaunch. Disposables passed
 * to addListener are collected and disposed together in onTerminate.
 */
package com.obralix.appweb.weather;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.support.multidex.MultiDexApplication;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import com.utils.Logger;
import com.utils.PrefsHelper;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.Utils;
import com.obralix.appweb.weather.config.AppComponents;
import com.obralix.appweb.weather.ui.main.MainActivity;
import com.obralix.weathersdk.WeatherSdk;

public class BaseApplication extends MultiDexApplication {

    private static BaseApplication instance;
    private CompositeDisposable listeners;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, so getInstance returns null for any caller that runs before
        // this point.
        BaseApplication.instance = this;

        // Disable Logger
        Logger.enabled = false;

        // Init of AppComponent
        AppComponents.getInstance().init(getApplicationContext());

        // Init of WeatherSdk
        WeatherSdk.getInstance().init(this, "YOUR_APP_ID");

        // The utilcode library is initialised before initCrashHandler, because CrashUtils and
        // ActivityUtils come from that library.
        Utils.init(this);

        initCrashHandler();
    }

    /**
     * The set is created on the first listener, which is why onTerminate checks it for null.
     */
    public void addListener(Disposable listener) {
        if (listeners == null) {
            listeners = new CompositeDisposable();
        }
        listeners.add(listener);
    }

    @SuppressLint("MissingPermission")
    private void initCrashHandler() {
        CrashUtils.init(this::onCrash);
    }

    private void onCrash(String crashInfo, Throwable e) {
        Logger.e(e);
        restartApp();
    }

    private void restartApp() {
        // With the count at 0, 1 or 2, a crash relaunches and stores 1, 2 or 3; the next crash
        // sees 3, stores 0 and exits, so a later crash can relaunch again.
        if (canRestart()) {
            incrementRestartCount();
            Intent launchActivity = new Intent(this, MainActivity.class);
            launchActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    this, 0, launchActivity, 0);
            AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // If no AlarmManager is returned, the method returns before killProcess, after the
            // count has already been raised.
            if (mgr == null) {
                return;
            }
            // RTC is wall-clock time and the alarm is due 1 ms later, so it fires after this
            // process has gone and starts a fresh one.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1, pendingIntent);
            killProcess();
        } else {
            PrefsHelper.put(this, "AUTO_RESTART", 0);
            killProcess();
        }


    }

    /**
     * Activities are finished before the process is killed; System.exit(1) only runs if
     * killProcess returns.
     */
    private void killProcess() {
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    private void incrementRestartCount() {
        int restartCount = PrefsHelper.get(this, "AUTO_RESTART", 0);
        restartCount++;
        PrefsHelper.put(this, "AUTO_RESTART", restartCount);
    }

    private boolean canRestart() {
        int currentCount = PrefsHelper.get(this, "AUTO_RESTART", 0);
        return currentCount < 3;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        WeatherSdk.getInstance().release(this);
        // The set is null when addListener was never called.
        if (listeners != null) {
            listeners.dispose();
        }
    }
}

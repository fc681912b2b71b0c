/*
 * Holds one process-wide instance that wires up the weather API client and a greenDAO-backed local
 * store. init saves the app id to preferences and builds the WeatherApi from service-located
 * providers plus that saved key. It then opens the weather-db database and wraps its session in a
 * WeatherStore. Both getters return null until init runs and again after release, which clears the
 * session, closes the database and drops the references.
 */
package com.obralix.weathersdk;

import android.content.Context;

import com.utils.Logger;
import com.utils.PrefsHelper;
import com.obralix.weathersdk.remote.ApiProvider;
import com.obralix.weathersdk.remote.ConfigManager;
import com.obralix.weathersdk.remote.WeatherApi;
import com.obralix.weathersdk.models.DaoMaster;
import com.obralix.weathersdk.models.DaoSession;
import com.obralix.weathersdk.storage.WeatherOpenHelper;
import com.obralix.weathersdk.storage.WeatherStore;

import org.greenrobot.greendao.database.Database;

public class WeatherSdk {

    private static WeatherSdk instance;
    private Context appContext;
    private WeatherStore localRepository;
    private WeatherApi dataManager;
    private DaoSession daoSession;
    private Database database;

    public static WeatherSdk getInstance() {
        if (instance == null) {
            instance = new WeatherSdk();
        }
        return instance;
    }

    public static String getApiKey(Context context) {
        return PrefsHelper.getString(context, "application_id", "");
    }

    public WeatherApi getDataManager() {
        return dataManager;
    }

    public WeatherStore getLocalRepository() {
        return localRepository;
    }

    public void init(Context context, String appId) {
        // The id must be saved before setupDataManager runs, since that method reads the key back
        // through getApiKey rather than taking appId as an argument.
        PrefsHelper.putString(context, "application_id", appId);
        appContext = context;
        Logger.enabled = false;
        setupDataManager(context);
        DaoMaster.OpenHelper dbOpenHelper = new WeatherOpenHelper(appContext, "weather-db");
        try {
            database = dbOpenHelper.getWritableDb();
            daoSession = new DaoMaster(database).newSession();
            localRepository = new WeatherStore(daoSession);
        } catch (Exception e) {
            e.printStackTrace();
            daoSession = null;
            localRepository = new WeatherStore(null);
        }
    }

    public void setupDataManager(Context context) {
        ApiProvider apiProvider = ApiProvider.ServiceLocator.getInstance().get(ApiProvider.class);
        ConfigManager configManager = ConfigManager.ServiceLocator.getInstance().get(ConfigManager.class);
        dataManager = new WeatherApi(apiProvider, configManager, getApiKey(context));
    }

    public void release(Context context) {
        // Only the context given to init can release the instance, or any caller when no context
        // is held; calls from any other context return without changing anything.
        if (appContext != null && appContext != context) {
            return;
        }
        appContext = null;
        dataManager = null;
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (database != null) {
            database.close();
            database = null;
        }
        localRepository = null;
    }

}

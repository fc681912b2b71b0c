/*
 * Holds one shared set of app components: a PreferenceStore and a MoreAppRepository whose API
 * comes from a Retrofit client built by MoreAppApi.RetrofitFactory. BaseApplication calls init
 * during startup to build these objects.
 */
package com.obralix.appweb.weather.config;

import android.content.Context;

import com.obralix.appweb.weather.api.MoreAppApi;
import com.obralix.appweb.weather.api.MoreAppRepository;
import com.obralix.appweb.weather.component.preferences.PreferenceStore;

import retrofit2.Retrofit;

public class AppComponents {

    private static AppComponents instance;
    private Context context;
    private PreferenceStore settings;
    private MoreAppRepository moreAppRepository;

    /**
     * Creates the instance on first call.
     */
    public static AppComponents getInstance() {
        if (instance == null) {
            instance = new AppComponents();
        }
        return instance;
    }

    public PreferenceStore getSettings() {
        return settings;
    }

    public MoreAppRepository getMoreAppRepository() {
        return moreAppRepository;
    }

    /**
     * Until this runs both getters return null; calling it again replaces the store, repository
     * and Retrofit client.
     */
    public void init(Context context) {
        this.context = context;
        settings = new PreferenceStore(context);
        moreAppRepository = createRepository(settings);
    }

    private MoreAppRepository createRepository(PreferenceStore settings) {
        return new MoreAppRepository(createApi(),
                settings);
    }

    private MoreAppApi createApi() {
        return createRetrofit().create(MoreAppApi.class);
    }

    private Retrofit createRetrofit() {
        return MoreAppApi.RetrofitFactory.createClient();
    }
}

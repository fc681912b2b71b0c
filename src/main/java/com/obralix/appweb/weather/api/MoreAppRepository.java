/*
 * Fetches the "more apps" data by calling MoreAppApi with a fixed app_id query parameter and
 * handing back the resulting Observable unchanged.
 */
package com.obralix.appweb.weather.api;

import io.reactivex.Observable;

import com.obralix.appweb.weather.component.preferences.PreferenceStore;
import com.obralix.appweb.weather.model.MoreAppInfo;

import java.util.HashMap;
import java.util.Map;

public class MoreAppRepository {
    private MoreAppApi api;
    private PreferenceStore settings;

    public MoreAppRepository(MoreAppApi api, PreferenceStore settings) {
        this.api = api;
        this.settings = settings;
    }

    /**
     * A new parameter map is built on each call; no request is made until the Observable is
     * subscribed.
     */
    public Observable<MoreAppInfo> fetchMoreApps() {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", "YOUR_APP_ID");
        return api.getMoreApps(params);
    }
}

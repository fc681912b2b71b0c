/*
 * The operations MainActivity calls on its presenter: startup, pause state, page reload, back
 * handling, and the exit-dialog banner.
 */
package com.obralix.appweb.weather.ui.main;

import com.google.android.gms.ads.AdView;
import com.obralix.appweb.weather.ui.base.Presenter;

public interface MainPresenter<V extends MainView> extends Presenter<V> {

    void setPaused(boolean state);

    void reloadWeb(boolean promptForGps);

    void handleBack();

    AdView getBannerAd();

    void initialize();
}

package com.obralix.appweb.weather.ui.main;

import com.google.android.gms.ads.e_2;
import com.obralix.appweb.weather.ui.base.Presenter;

public interface MainPresenter<V extends MainView> extends Presenter<V> {

    void setPaused(boolean state);

    void reloadWeb(boolean forceReload);

    void handleBack();

    e_2 getBannerAd();

    void initialize();
}

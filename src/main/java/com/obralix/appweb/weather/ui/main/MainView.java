package com.obralix.appweb.weather.ui.main;

import com.obralix.appweb.weather.ui.base.MvpView;
import com.obralix.weathersdk.models.Address;

public interface MainView extends MvpView {

    void applyTransition();

    void showForecastFor(Address address);

    void showExitDialog();
}

/*
 * The callbacks the presenter uses to drive MainActivity's splash, forecast page and exit dialog.
 */
package com.obralix.appweb.weather.ui.main;

import com.obralix.appweb.weather.ui.base.BaseView;
import com.obralix.weathersdk.models.Address;

public interface MainView extends BaseView {

    void hideSplash();

    void showForecastFor(Address address);

    void showExitDialog();
}

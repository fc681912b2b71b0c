/*
 * Adds to MvpView the onCreate hook that LifecycleDispatcher calls on ON_CREATE.
 */
package com.obralix.appweb.weather.ui.base2;

import com.obralix.appweb.weather.ui.base.MvpView;

public interface BaseViewContract extends MvpView {
    void onCreate();
}

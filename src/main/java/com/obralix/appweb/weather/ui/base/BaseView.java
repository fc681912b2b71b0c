/*
 * View contract that adds a loading indicator which implementations show and hide.
 */
package com.obralix.appweb.weather.ui.base;

public interface BaseView extends MvpView {
    void showLoading(String msg);

    void hideLoading();
}

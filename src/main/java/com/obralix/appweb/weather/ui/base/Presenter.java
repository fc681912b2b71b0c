package com.obralix.appweb.weather.ui.base;

/**
 * BaseActivity calls detachView from onDestroy after the ON_DESTROY dispatch.
 */
public interface Presenter<V extends MvpView> {

    // remove a reference to the view, preventing memory leaks
    // (this happens usually on Activity#onDestroy())
    void detachView();
}

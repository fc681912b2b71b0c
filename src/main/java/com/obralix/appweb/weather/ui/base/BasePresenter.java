/*
 * Holds the context given at construction and the view between attachView and detachView; getView
 * returns null before attach and after detach.
 */
package com.obralix.appweb.weather.ui.base;

import android.content.Context;

public abstract class BasePresenter<V extends MvpView> implements Presenter<V> {
    private V view;
    protected Context context;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }
}

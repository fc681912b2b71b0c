/*
 * Marker type for views that a presenter can attach to.
 */
package com.obralix.appweb.weather.ui.base;

public interface MvpView {
}

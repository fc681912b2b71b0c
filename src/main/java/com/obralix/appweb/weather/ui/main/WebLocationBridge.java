/*
 * Exposes one method that page JavaScript can call to ask the hosting MainActivity to detect the
 * current location.
 */
package com.obralix.appweb.weather.ui.main;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.utils.Logger;

public class WebLocationBridge {
    private Context context;
    WebLocationBridge(Context context) { this.context = context; }

    @JavascriptInterface
    public void detectCurrentLocation() {
        Logger.d("detectCurrentLocation");
        // Forwards only when the context is a MainActivity; otherwise the call is logged and
        // ignored.
        if (context instanceof MainActivity) ((MainActivity) context).detectCurrentLocation();
    }
}

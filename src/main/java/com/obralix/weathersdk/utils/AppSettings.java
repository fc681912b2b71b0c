/*
 * Reads Settings.Secure.LOCATION_MODE and treats a missing value as LOCATION_MODE_OFF, so only an
 * explicit off mode counts as disabled.
 */
package com.obralix.weathersdk.utils;

import android.content.Context;
import android.provider.Settings;

public class AppSettings {

    /**
     * Whether the device's location setting is on, in any mode.
     */
    public static boolean isLocationEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }
}

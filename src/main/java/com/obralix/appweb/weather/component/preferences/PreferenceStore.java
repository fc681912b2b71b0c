/*
 * Wraps the default SharedPreferences to store three boolean flags, each written with apply() and
 * read back with a default of true.
 */
package com.obralix.appweb.weather.component.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
    private SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void setShowExitDialog(boolean showDialog) {
        // When preferences is null the setter does nothing and every getter returns false, not
        // true.
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("show_exit_dialog", showDialog);
            editor.apply();
        }
    }

    public boolean isShowExitDialog() {
        // Returns true when the flag was never set.
        return preferences != null && preferences.getBoolean("show_exit_dialog", true);
    }

    public void setFirstSetting(boolean isFirstSetting) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("first_setting", isFirstSetting);
            editor.apply();
        }
    }

    public boolean isFirstSetting() {
        return preferences != null && preferences.getBoolean("first_setting", true);
    }

    public void setClearLocalStorage(boolean isClearLocalStorage) {
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("clear_local_storage", isClearLocalStorage);
            editor.apply();
        }
    }

    public boolean isClearLocalStorage() {
        return preferences != null && preferences.getBoolean("clear_local_storage", true);
    }
}

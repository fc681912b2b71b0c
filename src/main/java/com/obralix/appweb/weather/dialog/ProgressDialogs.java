/*
 * Shows and dismisses a single app-wide indeterminate progress dialog, builds a plain OK dialog
 * and checks whether location is in high-accuracy mode.
 */
package com.obralix.appweb.weather.dialog;

import android.content.Context;
import android.provider.Settings;

import com.afollestad.materialdialogs.MaterialDialog;
import com.utils.Logger;
import com.obralix.appweb.weather.R;

public class ProgressDialogs {
    /**
     * Only one progress dialog is tracked at a time; showProgress replaces it.
     */
    private static MaterialDialog progressDialog;

    public static void showProgress(Context context, String progressMessage) {
        // Closes any earlier dialog first so it is not left on screen with no reference.
        dismissProgress();

        if (progressMessage == null || progressMessage.isEmpty()) {
            // A null or empty message falls back to the string resource lbl_please_wait.
            progressMessage = context.getString(R.string.lbl_please_wait);
        }

        progressDialog = new MaterialDialog
                .Builder(context)
                .content(progressMessage)
                .progress(true, 0)
                .show();
    }

    public static void dismissProgress() {

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The reference is cleared even when the dialog was already hidden.
            progressDialog = null;
        }
    }

    public static MaterialDialog createOkDialog(final Context context) {
        return new MaterialDialog
                .Builder(context)
                .canceledOnTouchOutside(true)
                .positiveText(context.getString(R.string.action_ok))
                .build();
    }

    /**
     * Returns true only for high-accuracy mode; battery-saving, sensors-only or a missing setting,
     * which leaves the mode off, all give false.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = Settings.Secure.LOCATION_MODE_OFF;
        try {
            locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            Logger.e(e);
        }
        return locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }
}

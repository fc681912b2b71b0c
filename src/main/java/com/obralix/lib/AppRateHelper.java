/*
 * Shows a star-rating dialog and records progress in the default SharedPreferences under
 * rate_count and rated. State for callers lives in two static flags: the dismiss listener sets
 * rateDialogDismissed, and either button sets finishPending before dismissing. promptFeedback
 * never clears them; callers reset them through the setters after acting.
 */
package com.obralix.lib;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.RatingBar;
import android.widget.Toast;

import com.obralix.appweb.weather.dialog.ShareHelper;
import com.obralix.lib.LibResourceIds.LayoutIds;
import com.obralix.lib.LibResourceIds.StringIds;
import com.obralix.lib.LibResourceIds.ViewIds;

/**
 * Rate prompt. Each call is counted in the default preferences; from the times-th call on the
 * dialog shows until the user has rated. Callers poll the two flags to act after a dismissal.
 */
public class AppRateHelper {
    private static boolean rateDialogDismissed;
    private static boolean finishPending;

    /**
     * Returns whether the dialog was shown. Five stars open the store page, fewer stars a
     * feedback mail to email; either marks the app as rated.
     */
    public static boolean promptFeedback(final Context context, int times, final String email, final String appName) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // The count grows on every call, even after rating, because it is stored before the rated
        // check.
        int count = prefs.getInt("rate_count", 0) + 1;
        prefs.edit().putInt("rate_count", count).apply();
        // Worked example: with times 3, the first and second calls return false and the third
        // shows the dialog.
        if (count < times || prefs.getBoolean("rated", false)) {
            return false;
        }
        final Dialog dialog = new Dialog(context);
        // The title, layout and view ids come from LibResourceIds, not from this app's R.
        dialog.setTitle(StringIds.dialog_rate_title3);
        dialog.setContentView(LayoutIds.rate_dialog_activity_high_score);
        final RatingBar ratingBar = dialog.findViewById(ViewIds.ratingBar1);
        dialog.findViewById(ViewIds.btn_rate).setOnClickListener(v -> {
            // Only a full five-star rating opens the store; any lower rating, for example 4, sends
            // mail.
            if (ratingBar.getRating() >= 5) {
                ShareHelper.rateApp(context);
            } else {
                try {
                    context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                            .putExtra(Intent.EXTRA_SUBJECT, context.getString(StringIds.title_fb_mail3) + " " + appName));
                } catch (ActivityNotFoundException e) {
                    // A missing mail app only shows a toast; the app is still marked as rated
                    // below.
                    Toast.makeText(context, StringIds.no_email_client_toast3, Toast.LENGTH_SHORT).show();
                }
            }
            prefs.edit().putBoolean("rated", true).apply();
            finishAndDismiss(dialog);
        });
        dialog.findViewById(ViewIds.btn_later).setOnClickListener(v -> finishAndDismiss(dialog));
        // This fires for every dismissal, including the buttons' own dismiss calls, so on those
        // paths finishPending is set before rateDialogDismissed.
        dialog.setOnDismissListener(d -> rateDialogDismissed = true);
        dialog.show();
        return true;
    }

    private static void finishAndDismiss(Dialog dialog) {
        finishPending = true;
        dialog.dismiss();
    }

    public static boolean isRateDialogDismissed() {
        return rateDialogDismissed;
    }

    public static void setRateDialogDismissed(boolean dismissed) {
        rateDialogDismissed = dismissed;
    }

    public static boolean isFinishPending() {
        return finishPending;
    }

    public static void setFinishPending(boolean pending) {
        finishPending = pending;
    }
}

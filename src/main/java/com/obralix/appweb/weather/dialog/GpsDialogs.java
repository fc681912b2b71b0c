/*
 * Builds the Material dialogs shown for GPS problems: one prompting the user to open GPS settings,
 * one warning about low location accuracy. Both go through applyTextSizes so that every dialog has
 * the same text sizes, and neither can be dismissed by tapping outside it or by cancelling.
 */
package com.obralix.appweb.weather.dialog;

import android.content.Context;
import android.util.TypedValue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.appweb.weather.R;

public class GpsDialogs {
    /**
     * Sizes are in dip: 18 for the title, 16 for content and both buttons; content is checked for
     * null because a dialog may have none.
     */
    public static MaterialDialog applyTextSizes(final MaterialDialog dialog) {
        dialog.getTitleView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        if (dialog.getContentView() != null) {
            dialog.getContentView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        return dialog;
    }

    /**
     * Returns the built dialog without showing it, so the caller decides when to call show.
     */
    public static MaterialDialog createGpsSettingsDialog(Context context, MaterialDialog.SingleButtonCallback cancelListener, MaterialDialog.SingleButtonCallback actionListener) {
        return applyTextSizes(new MaterialDialog.Builder(context)
                .title(R.string.title_gps_settings)
                .content(R.string.msg_gps_settings)
                .positiveText(R.string.action_settings)
                .onPositive(actionListener)
                .negativeText(R.string.action_cancel)
                .onNegative(cancelListener)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .build());
    }

    /**
     * Builds a dialog with no title and shows it at once, so there is nothing for the caller to
     * keep.
     */
    public static void showLowAccuracyDialog(Context context, MaterialDialog.SingleButtonCallback onClick, MaterialDialog.SingleButtonCallback onCancelClick) {
        applyTextSizes(new MaterialDialog.Builder(context)
                .content(R.string.lbl_alert_gps_low_accuracy_mode)
                .positiveText(R.string.action_settings)
                .onPositive(onClick)
                .negativeText(R.string.action_cancel)
                .onNegative(onCancelClick)
                .canceledOnTouchOutside(false)
                .cancelable(false).build()).show();
    }
}

package com.obralix.appweb.weather.dialog;

import android.content.Context;
import android.util.TypedValue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.appweb.weather.R;

public class GpsDialogs {
    /**
     * Sets sizes in dip: 18 for the first text view, 16 for the second and for both action
     * buttons. The second view may be null and is then left unchanged. Both buttons must exist.
     */
    public static MaterialDialog applyTextSizes(final MaterialDialog dialog) {
        dialog.h().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        if (dialog.i() != null) {
            dialog.i().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        }
        dialog.getActionButton(DialogAction.NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        dialog.getActionButton(DialogAction.POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        return dialog;
    }

    /**
     * The dialog is returned unshown so the caller decides when to show it. The action listener is
     * attached before the cancel listener, matching the order of their button labels.
     */
    public static MaterialDialog createGpsSettingsDialog(Context context, MaterialDialog.SingleButtonCallback cancelListener, MaterialDialog.SingleButtonCallback actionListener) {
        return applyTextSizes(new MaterialDialog.Builder(context)
                .a(R.string.title_gps_settings)
                .b(R.string.msg_gps_settings)
                .c(R.string.action_settings)
                .a(actionListener)
                .d(R.string.action_cancel)
                .b(cancelListener)
                .a(false)
                .b(false)
                .b());
    }

    /**
     * The dialog is built and shown at once. No reference is returned, so the caller cannot
     * dismiss it later.
     */
    public static void showLowAccuracyDialog(Context context, MaterialDialog.SingleButtonCallback onClick, MaterialDialog.SingleButtonCallback onCancelClick) {
        applyTextSizes(new MaterialDialog.Builder(context)
                .b(R.string.lbl_alert_gps_low_accuracy_mode)
                .c(R.string.action_settings)
                .a(onClick)
                .d(R.string.action_cancel)
                .b(onCancelClick)
                .b(false)
                .a(false).b()).show();
    }
}

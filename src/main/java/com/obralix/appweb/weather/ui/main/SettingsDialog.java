/*
 * Builds a settings dialog once, at construction, from R.layout.dialog_settings and shows it on
 * demand. The layout's views are bound through ButterKnife. Each row's click handler either opens
 * the web app in a browser or delegates to ShareHelper, then dismisses the dialog; the promotion
 * row hides the promotion through the shared AdHolder.adInstance. release dismisses the dialog and
 * unbinds, which removes the click listeners, so release is the last call to make.
 */
package com.obralix.appweb.weather.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.appweb.weather.AppConfig;
import com.obralix.appweb.weather.R;
import com.obralix.appweb.weather.ads.AdHolder;
import com.obralix.appweb.weather.ads.AdInstance;
import com.obralix.appweb.weather.dialog.ShareHelper;

class SettingsDialog {
    @BindView(R.id.ll_promotion_ads)
    LinearLayout llPromotionAds;
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;

    private Unbinder unbinder;
    private MaterialDialog dialog;
    /**
     * Kept so each show can build a new dialog around the same content view.
     */
    private MaterialDialog.Builder dialogBuilder;

    private Context context;

    SettingsDialog(Context context) {
        this.context = context;
        setupView(context);
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    private void setupView(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_settings, null);
        // Binding must come before tvVersionName and llPromotionAds are used below.
        unbinder = ButterKnife.bind(this, content);

        dialogBuilder = new MaterialDialog.Builder(context)
                .customView(content, true);
        tvVersionName.setText(context.getString(R.string.lbl_version) + " 1.4");

        // The promotion row starts hidden. When the feature flag is on, the shared AdInstance,
        // created here if it is absent, is handed the row.
        llPromotionAds.setVisibility(View.GONE);
        if (AppConfig.FEATURE_ENABLED) {
            if (AdHolder.adInstance == null) {
                AdHolder.adInstance = new AdInstance();
            }
            AdHolder.adInstance.show(this.context, llPromotionAds);
        }
    }

    void show() {
        // A dialog that is already showing is not rebuilt, so repeated settings clicks leave one
        // dialog open.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        try {
            // Each show builds a new MaterialDialog from the stored builder; any exception from
            // build or show is printed and swallowed.
            dialog = dialogBuilder.build();
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Unbinding nulls the bound fields and removes the row listeners, so handlers that touch
        // those views cannot run afterwards.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick(R.id.ll_open_in_browser)
    public void onOpenInBrowser() {
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://webapp.example/mobile"));
            // FLAG_ACTIVITY_NEW_TASK lets the intent start even when context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // The dialog is dismissed even when context is null and nothing was opened.
        dismissDialog();
    }

    @OnClick(R.id.ll_report)
    public void onReport() {
        ShareHelper.sendReport(context);
        dismissDialog();
    }

    @OnClick(R.id.ll_rate_me_five_stars)
    public void onRateMeFiveStars() {
        ShareHelper.rateApp(context);
        dismissDialog();
    }

    @OnClick(R.id.ll_more_apps)
    public void onMoreApps() {
        ShareHelper.openMoreApps(context);
        dismissDialog();
    }

    @OnClick(R.id.ll_share)
    public void onShare() {
        ShareHelper.shareApp(context);
        dismissDialog();
    }

    @OnClick(R.id.ll_promotion_ads)
    public void onPromotionAds() {
        // The row is hidden only when an AdInstance exists; otherwise the click just dismisses the
        // dialog.
        if (AdHolder.adInstance != null) {
            AdHolder.adInstance.hidePromotion();
            llPromotionAds.setVisibility(View.GONE);
        }
        dismissDialog();
    }
}

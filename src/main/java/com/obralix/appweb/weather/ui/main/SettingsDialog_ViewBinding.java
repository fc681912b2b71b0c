/*
 * Binds SettingsDialog's two view fields and six click handlers to the views under a given root,
 * and undoes this in unbind. The constructor throws if any required id is missing or has the wrong
 * type. Each clickable row gets a DebouncingOnClickListener that forwards to the matching
 * SettingsDialog method, and the row is stored so unbind can remove its listener. tvVersionName
 * has no handler, while llPromotionAds is both a field and a click target.
 */
package com.obralix.appweb.weather.ui.main;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.appweb.weather.R;

public class SettingsDialog_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private SettingsDialog target;

  /**
   * These row fields exist only so unbind can remove the listeners.
   */
  private View promotionAdsView;

  private View openInBrowserView;

  private View reportView;

  private View rateFiveStarsView;

  private View moreAppsView;

  private View shareView;

  public SettingsDialog_ViewBinding(final SettingsDialog target, View source) {
    this.target = target;

    View view;
    // The lookup expects a TextView; any other view type at this id fails here.
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    // The description names both the field and the method, so the error for a missing id says what
    // needed it.
    view = Utils.findRequiredView(source, R.id.ll_promotion_ads, "field 'llPromotionAds' and method 'onPromotionAds'");
    target.llPromotionAds = Utils.castView(view, R.id.ll_promotion_ads, "field 'llPromotionAds'", LinearLayout.class);
    promotionAdsView = view;
    // The debouncing wrapper ignores further clicks on any debounced view until its posted
    // re-enable runs, so a double tap calls onPromotionAds once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPromotionAds();
      }
    });
    // The remaining rows have no field in SettingsDialog; they are looked up only to attach their
    // handlers.
    view = Utils.findRequiredView(source, R.id.ll_open_in_browser, "method 'onOpenInBrowser'");
    openInBrowserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenInBrowser();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_report, "method 'onReport'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onReport();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_rate_me_five_stars, "method 'onRateMeFiveStars'");
    rateFiveStarsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateMeFiveStars();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_more_apps, "method 'onMoreApps'");
    moreAppsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreApps();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onShare'");
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShare();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsDialog target = this.target;
    // A second unbind throws IllegalStateException instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, SettingsDialog's view fields are null.
    target.tvVersionName = null;
    target.llPromotionAds = null;

    // Removing each listener means clicks on these rows no longer reach SettingsDialog, and
    // nulling the fields drops the binding's references to the views.
    promotionAdsView.setOnClickListener(null);
    promotionAdsView = null;
    openInBrowserView.setOnClickListener(null);
    openInBrowserView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    rateFiveStarsView.setOnClickListener(null);
    rateFiveStarsView = null;
    moreAppsView.setOnClickListener(null);
    moreAppsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

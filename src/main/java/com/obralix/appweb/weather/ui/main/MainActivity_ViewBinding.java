/*
 * Connects MainActivity's @BindView fields and @OnClick methods to the views under a given layout
 * root, and undoes the connection in unbind. The constructor looks up each view by id and fails if
 * a required view is missing or has the wrong type. It then assigns the fields and installs
 * DebouncingOnClickListener wrappers that call the activity's click methods. Views that carry a
 * listener are also stored here so unbind can remove their listeners, and unbind can run only
 * once.
 */
package com.obralix.appweb.weather.ui.main;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obralix.appweb.weather.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These view fields exist only so unbind can clear the listeners.
   */
  private View fabForwardView;

  private View frSplashView;

  private View fabBackView;

  private View fabSettingsView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // Reused for each lookup that also needs a click listener.
    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    // The description names both the field and the method, so the error for a missing id says what
    // needed that view.
    view = Utils.findRequiredView(source, R.id.fab_forward, "field 'fabForward' and method 'onFabForwardClicked'");
    target.fabForward = Utils.castView(view, R.id.fab_forward, "field 'fabForward'", AppCompatImageView.class);
    fabForwardView = view;
    // The debouncing wrapper ignores further clicks on any debounced view until its posted
    // re-enable runs, so a quick double tap calls onFabForwardClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabForwardClicked();
      }
    });
    target.frAdsBottom = Utils.findRequiredViewAsType(source, R.id.fr_ads_bottom, "field 'frAdsBottom'", FrameLayout.class);
    // frSplash gets a listener as well, which makes the overlay consume taps through onFakeClick.
    view = Utils.findRequiredView(source, R.id.fr_splash, "field 'frSplash' and method 'onFakeClick'");
    target.frSplash = Utils.castView(view, R.id.fr_splash, "field 'frSplash'", FrameLayout.class);
    frSplashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFakeClick();
      }
    });
    // fab_back and fab_settings have no field in the activity; they are looked up only to attach
    // their click handlers.
    view = Utils.findRequiredView(source, R.id.fab_back, "method 'onFabBackClicked'");
    fabBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fab_settings, "method 'onFabSettingsClicked'");
    fabSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabSettingsClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding, the activity's view fields are null, which is what its null checks handle.
    target.webView = null;
    target.progressBar = null;
    target.fabForward = null;
    target.frAdsBottom = null;
    target.frSplash = null;

    // Removing each listener means clicks on these views no longer reach MainActivity.
    fabForwardView.setOnClickListener(null);
    fabForwardView = null;
    frSplashView.setOnClickListener(null);
    frSplashView = null;
    fabBackView.setOnClickListener(null);
    fabBackView = null;
    fabSettingsView.setOnClickListener(null);
    fabSettingsView = null;
  }
}

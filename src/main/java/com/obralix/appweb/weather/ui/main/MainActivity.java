/*
 * Hosts the main screen: a WebView showing the web app, with a splash overlay, a progress bar,
 * back, forward and settings buttons, and a bottom ad area. onCreate binds the views, configures
 * the WebView and loads the base page, then asks the MainPresenter to initialize. The presenter
 * calls back through MainView to hide the splash, reload the page for an Address or show the exit
 * dialog, and it also receives back presses. onDestroy releases the settings dialog, the WebView
 * and the static ads in AdHolder before the base class teardown runs.
 */
package com.obralix.appweb.weather.ui.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.utils.Logger;
import com.utils.NetworkUtils;
import com.obralix.appweb.weather.R;
import com.obralix.appweb.weather.ads.AdHelper;
import com.obralix.appweb.weather.ads.AdHolder;
import com.obralix.appweb.weather.config.AppComponents;
import com.obralix.appweb.weather.ui.base.BaseActivity;
import com.obralix.appweb.weather.ui.base.BasePresenter;
import com.obralix.weathersdk.models.Address;

public class MainActivity extends BaseActivity<MainPresenter> implements MainView {

    @BindView(R.id.web_view)
    WebView webView;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.fab_forward)
    AppCompatImageView fabForward;
    @BindView(R.id.fr_ads_bottom)
    FrameLayout frAdsBottom;
    @BindView(R.id.fr_splash)
    FrameLayout frSplash;

    /**
     * Created on the first settings click and reused after that; released in onDestroy.
     */
    private SettingsDialog settingsDialog;
    /**
     * Kept so the positive-button handler can dismiss the dialog it belongs to.
     */
    private AlertDialog exitDialog;

    @Override
    protected BasePresenter createPresenter() {
        return new MainPresenterImpl<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Binding must come after setContentView so the @BindView ids exist, and before
        // setupWebView, which dereferences webView, fabForward and frSplash.
        ButterKnife.bind(this);

        setupWebView();

        // Runs last, so presenter callbacks such as hideSplash or showForecastFor find an already
        // configured WebView.
        presenter.initialize();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setupWebView() {
        // A fresh WebView has no forward history, so the forward button starts hidden; the splash
        // covers the page until the presenter calls hideSplash.
        fabForward.setVisibility(View.GONE);
        frSplash.setVisibility(View.VISIBLE);

        WebSettings s = webView.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setAppCacheEnabled(false);
        s.setBuiltInZoomControls(true);
        s.setDisplayZoomControls(false);
        s.setSupportZoom(true);
        s.setLoadWithOverviewMode(true);
        s.setUseWideViewPort(true);
        s.setDatabaseEnabled(true);
        s.setLoadsImagesAutomatically(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        // A page loaded over HTTPS never loads HTTP subresources.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        // Clearing with true also removes disk files, so the first load does not reuse files
        // cached by an earlier run.
        webView.clearCache(true);
        // Exposes a WebLocationBridge to page scripts under the global name Android.
        webView.addJavascriptInterface(new WebLocationBridge(getContext()), "Android");

        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.d("shouldOverrideUrlLoading:\n" + request.getUrl());
                // Only the web app's own pages stay here with the bridge; other links open outside.
                if (!"webapp.example".equals(request.getUrl().getHost())) {
                    // Returning true tells the WebView this request is handled, so the page itself
                    // does not navigate; a link to another host opens in whatever app handles
                    // ACTION_VIEW.
                    startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
                    return true;
                }
                // Links to the same host fall through to the default handling, which lets the
                // WebView load them itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.i(url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                // Both page start and page finish change the history, so forward-button visibility
                // is recomputed at each.
                updateForwardButton();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
                updateForwardButton();
                // Runs after every finished page, but storage is cleared only while the settings
                // flag is raised.
                clearLocalStorage();
            }
        });

        // The first load has no location parameters; showForecastFor later reloads the same page
        // with coordinates and a region.
        webView.loadUrl("http://webapp.example/mobile");
    }

    private void clearLocalStorage() {
        if (AppComponents.getInstance().getSettings().isClearLocalStorage()) {
            // The flag is reset before the script runs. For example, with the flag true, the first
            // onPageFinished clears localStorage and later finishes do nothing until something
            // sets the flag again.
            AppComponents.getInstance().getSettings().setClearLocalStorage(false);
            webView.evaluateJavascript("localStorage.clear();", null);
        }
    }

    public void detectCurrentLocation() {
        if (presenter != null && webView != null) {
            // Asks the presenter to reload with promptForGps true; nothing happens while the
            // presenter or webView is still null.
            presenter.reloadWeb(true);
        }
    }

    @Override
    public void hideSplash() {
        if (frSplash != null) {
            frSplash.setVisibility(View.GONE);
        }
    }

    @Override
    public void showForecastFor(Address address) {
        // address must be non-null because it is dereferenced before any check.
        Logger.d("address: " + address.getAddressName());
        if (webView != null) {
            // Only the region name is URI-encoded; the coordinates are appended as StringBuilder
            // text. For example, latitude 10.5, longitude -3.2 and name "New Town" give
            // mobile?latDefault=10.5&lngDefault=-3.2&regionDefault=New%20Town.
            StringBuilder urlBuilder = new StringBuilder("http://webapp.example/mobile")
                    .append("?latDefault=")
                    .append(address.getLatitude())
                    .append("&lngDefault=")
                    .append(address.getLongitude())
                    .append("&regionDefault=")
                    .append(Uri.encode(address.getAddressName()));

            // The current load is stopped and the cache dropped before the new forecast URL is
            // loaded.
            webView.stopLoading();
            webView.clearCache(true);

            // The load is posted to the WebView's message queue, so it runs on the UI thread after
            // the current call returns; loadUrl checks webView for null again at that point.
            webView.post(() -> loadUrl(urlBuilder));
        }
    }

    private void loadUrl(StringBuilder urlBuilder) {
        if (webView != null) {
            webView.loadUrl(urlBuilder.toString().trim());
        }
    }

    @Override
    @SuppressLint("InflateParams")
    public void showExitDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage(R.string.msg_exit_app);
        View dialogContent = getLayoutInflater().inflate(R.layout.dialog_exit_app, null);

        //Init Banner
        RelativeLayout rlAdBanner = dialogContent.findViewById(R.id.ll_ads_container_exit);
        // Fills the dialog's banner container with the presenter's banner AdView.
        AdHelper.showAdView(rlAdBanner, presenter.getBannerAd());
        CheckBox checkBox = dialogContent.findViewById(R.id.cb_never_show_again);
        // Checking the box stores showExitDialog false and unchecking stores true, so the setting
        // follows the box's last state even if the user then cancels.
        checkBox.setOnCheckedChangeListener(MainActivity::onNeverShowAgainChanged);

        dialogBuilder.setView(dialogContent);
        dialogBuilder.setPositiveButton(R.string.action_yes, this::onExitConfirmed);
        dialogBuilder.setNegativeButton(R.string.action_cancel, MainActivity::onExitCancelled);
        exitDialog = dialogBuilder.create();
        exitDialog.show();
    }

    private static void onNeverShowAgainChanged(CompoundButton buttonView, boolean isChecked) {
        AppComponents.getInstance().getSettings().setShowExitDialog(!isChecked);
    }

    /**
     * The dialog is dismissed first, and the activity finishes 150 ms later through
     * finishWithDelay.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        exitDialog.dismiss();
        finishWithDelay();
    }

    private static void onExitCancelled(DialogInterface dialog, int which) {
        // Cancelling only closes the dialog; the activity keeps running.
        dialog.cancel();
    }

    private void finishWithDelay(){
        // The Handler uses the calling thread's looper, here the main thread, so finish runs there
        // after the delay.
        new Handler().postDelayed(this::finish,150);
    }

    /**
     * Each static ad in AdHolder is hidden or released and then nulled, so later code, such as
     * SettingsDialog, creates a new AdInstance instead of reusing a released one.
     */
    private void releaseAds() {
        if (AdHolder.bannerAd != null) {
            AdHolder.bannerAd.hide();
            AdHolder.bannerAd = null;
        }
        if (AdHolder.fallbackBannerAd != null) {
            AdHolder.fallbackBannerAd.hide();
            AdHolder.fallbackBannerAd = null;
        }
        if (AdHolder.adInstance != null) {
            AdHolder.adInstance.release();
            AdHolder.adInstance = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (presenter != null) {
            // The presenter decides what back does, for example showing the exit dialog; the
            // default back handling runs only when there is no presenter.
            presenter.handleBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 is handled, and resultCode and data are ignored. The page is
        // reloaded with promptForGps true only when the network is connected and the WebView has
        // no back history.
        if (requestCode == 11) {
            if (NetworkUtils.isNetworkConnected(getContext())) {
                if (presenter != null && webView != null) {
                    if (!webView.canGoBack()) {
                        presenter.reloadWeb(true);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bottom ad container is passed to showAd on every resume.
        showAd(frAdsBottom);

        // The paused flag is cleared here but set again in onStop, not onPause, so between onPause
        // and onStop the presenter still counts as active.
        presenter.setPaused(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.setPaused(true);
    }

    @Override
    protected void onDestroy() {
        // Resources are released before super.onDestroy. The WebView is stopped and cleared before
        // destroy so it is not loading when it is torn down.
        if (settingsDialog != null) {
            settingsDialog.release();
        }
        if (webView != null) {
            webView.stopLoading();
            webView.clearCache(true);
            webView.destroy();
        }
        releaseAds();
        super.onDestroy();
    }

    private void updateForwardButton() {
        // The forward button is shown only when the WebView has forward history; if fabForward is
        // null, nothing changes.
        if (webView != null && webView.canGoForward() && fabForward != null) {
            fabForward.setVisibility(View.VISIBLE);
        } else if (fabForward != null) {
            fabForward.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.fr_splash)
    public void onFakeClick() {
        // Do nothing
    }

    @OnClick(R.id.fab_back)
    public void onFabBackClicked() {
        // Back goes through WebView history first; with no history it falls through to
        // onBackPressed and the presenter's handling.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    @OnClick(R.id.fab_forward)
    public void onFabForwardClicked() {
        if (webView != null && webView.canGoForward()) {
            webView.goForward();
        }
        // Visibility is refreshed even when there was nothing to go forward to.
        updateForwardButton();
    }

    @OnClick(R.id.fab_settings)
    public void onFabSettingsClicked() {
        if (settingsDialog == null) {
            settingsDialog = new SettingsDialog(getContext());
        }
        settingsDialog.show();
    }
}

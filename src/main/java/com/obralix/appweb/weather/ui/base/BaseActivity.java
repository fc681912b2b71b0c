/*
 * Base activity that creates and attaches a presenter in onCreate, detaches it in onDestroy, and
 * forwards start, resume, pause, stop and destroy to a LifecycleDispatcher. It owns a loading
 * dialog and a progress dialog and dismisses both before the activity is destroyed. It hides the
 * soft keyboard when a touch lands outside a focused EditText, and it shows the shared banner from
 * AdHolder in a given container. presenter is set only after super.onCreate runs, and it stays
 * null if createPresenter returns null or throws.
 */
package com.obralix.appweb.weather.ui.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.utils.Logger;
import com.obralix.appweb.weather.AppConfig;
import com.obralix.appweb.weather.R;
import com.obralix.appweb.weather.dialog.ProgressDialogs;
import com.obralix.appweb.weather.ads.AdHolder;
import com.obralix.appweb.weather.ads.BannerAd;
import com.obralix.appweb.weather.ui.base2.LifecycleDispatcher;
import com.obralix.appweb.weather.ui.base2.LifecycleEvent;

public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements BaseView {
    protected P presenter;
    private MaterialDialog loadingDialog;
    private MaterialDialog progressDialog;
    private LifecycleDispatcher lifecycleDispatcher = new LifecycleDispatcher();

    public Context getContext() {
        return this;
    }

    public LifecycleDispatcher getLifecycleDispatcher() {
        return lifecycleDispatcher;
    }

    /**
     * Create a presenter for the MvpView
     *
     * @return the presenter instance for the MvpView
     */
    protected abstract BasePresenter createPresenter();

    /**
     * Attach presenter to view
     */
    private void attachPresenter() {
        // Failures while creating or attaching are logged, not thrown, so presenter stays null and
        // the activity still starts.
        try {
            //noinspection unchecked
            BasePresenter p = createPresenter();
            if (p != null) {
                p.attachView(this);
                presenter = (P) p;
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Only the initial down event is checked, so drags and lifts do not dismiss the
            // keyboard.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View v = getCurrentFocus();
                if (v instanceof EditText) {
                    Rect outRect = new Rect();
                    // The rect and getRawX/getRawY are both in screen coordinates, so the
                    // comparison holds wherever the EditText sits in the layout.
                    v.getGlobalVisibleRect(outRect);
                    if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                        v.clearFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        assert imm != null;
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception during dispatch is printed and the event is reported as not handled.
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The transition is applied first, then the dialogs are set up, then the presenter is
        // created, so createPresenter runs after the base setup in super.onCreate.
        applyTransition();
        initDialog();
        attachPresenter();
    }

    private void initDialog() {
        progressDialog = ProgressDialogs.createOkDialog(this);
    }

    protected void showAd(final ViewGroup container) {
        if (!AppConfig.FEATURE_ENABLED)
            return;

        // The banner is created on first use and then shared through AdHolder, so later activities
        // reuse the same BannerAd and its loaded view, which showAdView moves into their
        // container.
        if (AdHolder.bannerAd == null)
            AdHolder.bannerAd = new BannerAd();

        AdHolder.bannerAd.show(getApplicationContext(), container);
    }

    @Override
    public void showLoading(String message) {
        // Dismisses any dialog still showing, so a new call replaces it rather than stacking a
        // second one.
        hideLoading();
        try {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content(message)
                    .progress(true, 0)
                    .show();
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    @Override
    public void hideLoading() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        dispatchLifecycle(LifecycleEvent.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        dispatchLifecycle(LifecycleEvent.ON_RESUME);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dispatchLifecycle(LifecycleEvent.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dispatchLifecycle(LifecycleEvent.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        // The dialogs are dismissed before super.onDestroy so that none stays attached to a window
        // that is going away; their references are then cleared.
        hideLoading();
        hideProgress();
        progressDialog = null;
        loadingDialog = null;

        // Listeners get ON_DESTROY while the presenter still holds its view; detachView follows.
        dispatchLifecycle(LifecycleEvent.ON_DESTROY);
        if (presenter != null) {
            presenter.detachView();
        }

        super.onDestroy();
    }

    /**
     * Forwards the event to the views registered with the dispatcher.
     */
    private void dispatchLifecycle(LifecycleEvent event) {
        if (lifecycleDispatcher != null) {
            lifecycleDispatcher.dispatchLifecycle(event);
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void applyTransition() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.fade_out);
    }
}

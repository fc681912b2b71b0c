/*
 * A FrameLayout tied to a BaseActivity that registers itself with the activity's
 * LifecycleDispatcher when constructed, so the dispatcher can forward lifecycle events to it,
 * ending with detach on destroy. The start, resume, pause and stop hooks are empty for subclasses
 * to override.
 */
package com.obralix.appweb.weather.ui.base2;

import android.widget.FrameLayout;

import com.obralix.appweb.weather.ui.base.BaseActivity;
import com.obralix.appweb.weather.ui.base.Presenter;

public abstract class BaseView<P extends Presenter> extends FrameLayout implements BaseViewContract {

    private BaseActivity baseActivity;

    protected P presenter;

    protected BaseView(BaseActivity baseActivity) {
        super(baseActivity);
        this.baseActivity = baseActivity;
        baseActivity.getLifecycleDispatcher().register(this);
    }

    public BaseActivity getBaseActivity(){
        return baseActivity;
    }

    /**
     * Hides the activity's progress and loading indicators first, then detaches the presenter;
     * each step is skipped when its target is null.
     */
    public void detach() {
        if(baseActivity!=null){
            baseActivity.hideProgress();
            baseActivity.hideLoading();
        }
        if(presenter!=null){
            presenter.detachView();
        }
    }

    public void onStart(){

    }

    public void onResume(){

    }

    public void onPause() {

    }

    public void onStop() {

    }
}

/*
 * Keeps every registered BaseView and fans each LifecycleEvent out to all of them in registration
 * order, mapping ON_DESTROY to detach.
 */
package com.obralix.appweb.weather.ui.base2;

import java.util.ArrayList;
import java.util.List;

public class LifecycleDispatcher {

    /**
     * Views are only ever added, never removed, so a view that has been detached stays here and
     * still receives any later events.
     */
    private List<BaseView> views = new ArrayList<>();

    public void register(BaseView view) {
        views.add(view);
    }

    /**
     * The event is compared again for each view inside the loop; an event that matches no branch
     * calls nothing, and an empty list does nothing.
     */
    public void dispatchLifecycle(LifecycleEvent lifecycleEvent){
        if(views!=null){
            for(int i = 0 ; i <views.size();i++){
                if(lifecycleEvent == LifecycleEvent.ON_CREATE){
                    views.get(i).onCreate();
                }else if(lifecycleEvent == LifecycleEvent.ON_START){
                    views.get(i).onStart();
                }else if(lifecycleEvent == LifecycleEvent.ON_RESUME){
                    views.get(i).onResume();
                }else if(lifecycleEvent == LifecycleEvent.ON_PAUSE){
                    views.get(i).onPause();
                }else if(lifecycleEvent == LifecycleEvent.ON_STOP){
                    views.get(i).onStop();
                }else if(lifecycleEvent == LifecycleEvent.ON_DESTROY){
                    views.get(i).detach();
                }
            }
        }
    }

}

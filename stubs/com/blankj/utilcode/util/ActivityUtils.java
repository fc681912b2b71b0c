// Stand-in for utilcode's ActivityUtils (finishAllActivities): the only utilcode served is AndroidX-based.
package com.blankj.utilcode.util;

import android.app.Activity;

import java.util.ArrayList;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    public static void finishAllActivities() {
        for (Activity activity : new ArrayList<>(Utils.ACTIVITIES)) {
            activity.finish();
        }
    }
}

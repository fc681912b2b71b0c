// Stand-in for utilcode's CrashUtils: the only utilcode served is AndroidX-based, with another listener form.
package com.blankj.utilcode.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashUtils {
    public interface OnCrashListener {
        void onCrash(String crashInfo, Throwable e);
    }

    private CrashUtils() {
    }

    /** Installs a default uncaught-exception handler that passes the crash text and throwable on. */
    public static void init(final OnCrashListener listener) {
        // Unlike utilcode, this handler writes no crash file and never calls the previous default
        // handler.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            listener.onCrash("Thread: " + thread.getName() + "\n" + trace, e);
        });
    }
}

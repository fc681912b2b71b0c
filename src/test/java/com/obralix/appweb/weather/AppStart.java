/*
 * Prints, in order, the splash visibility, the WebView's last loaded URL, any pending started
 * activity with the permission names it requests, and the visible texts of a showing dialog. Under
 * native graphics it also saves a screenshot. Nothing is asserted, so a run only reports what it
 * finds.
 */
package com.obralix.appweb.weather;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.obralix.appweb.weather.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host here: Android creates BaseApplication and launches
 * MainActivity; the main looper runs past the 3 s start-up and what the screen shows is printed.
 * Not a test: surefire's default run does not pick up this name (see the README).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        // setup drives the activity through create, start and resume, so its views exist before
        // the clock is advanced.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock by 4 s and runs every task due by then.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        View splash = activity.findViewById(R.id.fr_splash);
        WebView webView = activity.findViewById(R.id.web_view);
        System.out.println("Splash: " + (splash.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
        // The URL last passed to loadUrl, or null if none was.
        System.out.println("WebView: " + shadowOf(webView).getLastLoadedUrl());
        // peek leaves the intent queued, unlike getNextStartedActivity.
        Intent started = shadowOf(activity).peekNextStartedActivity();
        if (started != null) {
            System.out.println("Started: " + started.getAction() + " " + Arrays.toString(
                    started.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        if (ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
            View root = activity.getWindow().getDecorView();
            // Assumes the decor view has been laid out, since createBitmap rejects a zero width or
            // height.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // The path is relative to the working directory, and its target folder must already
            // exist; try-with-resources closes the file even if compress throws.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/start.png");
        }
    }

    private static String texts(View view) {
        // Each visible TextView adds its text and a separator: a dialog showing "Allow?" and "OK"
        // yields "Allow? | OK | ".
        if (view instanceof TextView) return ((TextView) view).getText() + " | ";
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                // Children that are not VISIBLE are skipped with their whole subtree; the root
                // passed in is not checked.
                if (child.getVisibility() == View.VISIBLE) sb.append(texts(child));
            }
        }
        return sb.toString();
    }
}

/*
 * Exercises MainActivity's settings dialog, its back-key rate and exit dialogs, WebView navigation
 * and AppRateHelper's rules under Robolectric. IO work runs on the trampoline scheduler, so it
 * finishes inside the call that starts it. The main looper is idled by hand, so posted or delayed
 * steps run only when a test chooses. AppRateHelper's flags and AdHolder's ads are static, so
 * reset() clears them before every test, and one local HTTP server serves the whole class.
 */
package com.obralix.appweb.weather.ui.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RatingBar;
import android.widget.TextView;

import com.obralix.appweb.weather.R;
import com.obralix.appweb.weather.ads.AdHolder;
import com.obralix.appweb.weather.config.AppComponents;
import com.obralix.lib.AppRateHelper;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;

import static android.content.Intent.*;
import static android.os.Looper.getMainLooper;
import static android.preference.PreferenceManager.getDefaultSharedPreferences;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndBackTest {
    private static HttpServer server;
    private static final String PKG = "com.obralix.appweb.weather";
    private MainActivity a;

    @BeforeClass
    public static void up() throws Exception {
        server = moreapps.MoreAppsServer.start(80);
    }

    @AfterClass
    public static void down() {
        server.stop(0);
    }

    @Before
    public void reset() {
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        AppRateHelper.setRateDialogDismissed(false);
        AppRateHelper.setFinishPending(false);
        AdHolder.adInstance = null;
        AdHolder.bannerAd = AdHolder.fallbackBannerAd = null;
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    private MainActivity start() {
        return a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * idle(0) runs only the tasks already due, which lets tests tell an immediate step from one
     * delayed by 100 ms.
     */
    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Dialog dlg() {
        return ShadowDialog.getLatestDialog();
    }

    private static <T extends View> T v(Dialog d, int id) {
        return d.findViewById(id);
    }

    private static void click(View v) {
        v.performClick();
        idle(0);
    }

    private void click(int id) {
        click(a.findViewById(id));
    }

    /**
     * Renders the next started intent as its action plus its data string. For a chooser carrying
     * EXTRA_INTENT it uses the wrapped action instead, e.g. "android.intent.action.CHOOSER
     * android.intent.action.SEND".
     */
    private String next() {
        Intent i = shadowOf(a).getNextStartedActivity(), x = i.getParcelableExtra(EXTRA_INTENT);
        return i.getAction() + " " + (x == null ? i.getDataString() : x.getAction());
    }

    private void rate(int stars) {
        Dialog d = dlg();
        ((RatingBar) v(d, R.id.ratingBar1)).setRating(stars);
        click(v(d, R.id.btn_rate));
    }

    @Test
    public void settingsDialogOpensEachItem() {
        start();
        idle(3000);
        // Launch-time work has had three seconds to run, and after this clear only the intents
        // from the dialog items are read.
        shadowOf(a).clearNextStartedActivities();
        click(R.id.fab_settings);
        Dialog d = dlg();
        assertEquals("Version 1.4", ((TextView) v(d, R.id.tv_version_name)).getText().toString());
        View promo = v(d, R.id.ll_promotion_ads);
        assertEquals(View.VISIBLE, promo.getVisibility());
        click(promo);
        assertEquals(View.GONE, promo.getVisibility());
        assertFalse(d.isShowing());
        int[] ids = {R.id.ll_open_in_browser, R.id.ll_report, R.id.ll_rate_me_five_stars, R.id.ll_share, R.id.ll_more_apps};
        String[] want = {ACTION_VIEW + " http://webapp.example/mobile", ACTION_SENDTO + " mailto:app@support.example",
                ACTION_VIEW + " market://details?id=" + PKG, ACTION_CHOOSER + " " + ACTION_SEND,
                ACTION_VIEW + " http://moreapps.example/apps/weather"};
        // Each item gets a freshly opened dialog, which must close and start the expected intent
        // in turn.
        for (int i = 0; i < ids.length; i++) {
            click(R.id.fab_settings);
            d = dlg();
            assertTrue(d.isShowing());
            click(v(d, ids[i]));
            assertFalse(d.isShowing());
            assertEquals(want[i], next());
        }
    }

    @Test
    public void backKeyRatesThenExits() {
        start().onBackPressed();
        click(v(dlg(), R.id.btn_later));
        // Later does not finish the activity at once; the finish comes within 100 ms, so it is
        // posted with a delay.
        assertFalse(a.isFinishing());
        idle(100);
        assertTrue(a.isFinishing());
        start().onBackPressed();
        // Three stars is expected to open a feedback e-mail whose subject is the feedback title
        // plus " Weather", then finish after the same delay.
        rate(3);
        Intent m = shadowOf(a).getNextStartedActivity();
        assertEquals("mailto:app@support.example", m.getDataString());
        assertEquals(a.getString(R.string.title_fb_mail3) + " Weather", m.getStringExtra(EXTRA_SUBJECT));
        idle(100);
        assertTrue(a.isFinishing());
        // This activity is stopped, idled and restarted before back, and it is expected to show an
        // exit AlertDialog, not the rate dialog.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).create().start();
        a = c.get();
        c.stop();
        idle(3000);
        c.restart().resume();
        Dialog prev = dlg();
        a.onBackPressed();
        // Back shows nothing synchronously; the exit dialog appears once idle(0) runs the posted
        // step.
        assertSame(prev, dlg());
        idle(0);
        AlertDialog e = (AlertDialog) dlg();
        assertTrue(e.isShowing());
        click(e.getButton(AlertDialog.BUTTON_NEGATIVE));
        idle(300);
        assertFalse(e.isShowing() || a.isFinishing());
        a.onBackPressed();
        e = (AlertDialog) dlg();
        assertTrue(e.isShowing());
        click(v(e, R.id.cb_never_show_again));
        click(e.getButton(AlertDialog.BUTTON_POSITIVE));
        // With never-show-again ticked, positive finishes the activity after more than 100 ms and
        // within 150 ms, and the next launch finishes on back with no dialog.
        idle(100);
        assertFalse(a.isFinishing());
        idle(50);
        assertTrue(a.isFinishing());
        start().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webNavigation() {
        start();
        WebView w = a.findViewById(R.id.web_view);
        ShadowWebView s = shadowOf(w);
        WebViewClient c = s.getWebViewClient();
        View bar = a.findViewById(R.id.progress_bar), fwd = a.findViewById(R.id.fab_forward);
        s.pushEntryToHistory("p1");
        s.pushEntryToHistory("p2");
        c.onPageStarted(w, "p2", null);
        assertEquals(View.VISIBLE, bar.getVisibility());
        c.onPageFinished(w, "p2");
        assertEquals(View.GONE, bar.getVisibility());
        // The first finished page clears localStorage once and turns the setting off. "x" then
        // stays the last script after p1 finishes, so the clear is not repeated.
        assertEquals("localStorage.clear();", s.getLastEvaluatedJavascript());
        assertFalse(AppComponents.getInstance().getSettings().isClearLocalStorage());
        w.evaluateJavascript("x", null);
        click(R.id.fab_back);
        assertEquals("p1", w.getUrl());
        c.onPageFinished(w, "p1");
        assertEquals("x", s.getLastEvaluatedJavascript());
        assertEquals(View.VISIBLE, fwd.getVisibility());
        click(fwd);
        assertEquals("p2", w.getUrl());
        assertEquals(View.GONE, fwd.getVisibility());
        click(R.id.fab_back);
        assertNull(dlg());
        // At p1, the first entry, back opens a dialog instead of navigating; no dialog had
        // appeared before in this test.
        click(R.id.fab_back);
        assertTrue(dlg().isShowing());

        shadowOf(a).clearNextStartedActivities();
        // URLs on the web app's own host stay in the WebView, returning false and starting
        // nothing. Another host goes to an ACTION_VIEW intent and is reported as handled.
        assertFalse(c.shouldOverrideUrlLoading(w, request("http://webapp.example/mobile?x=1")));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(c.shouldOverrideUrlLoading(w, request("http://other.example/page")));
        assertEquals(ACTION_VIEW + " http://other.example/page", next());
    }

    /**
     * Every method of this proxy returns the parsed Uri, so it serves only callers that use getUrl
     * alone.
     */
    private static WebResourceRequest request(String url) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, x) -> Uri.parse(url));
    }

    @Test
    public void rateRulesAndBackBranches() {
        start().onBackPressed();
        // Cancelling marks the rate dialog dismissed with no finish pending. 100 ms later the
        // dismissed flag is cleared and the activity keeps running.
        dlg().cancel();
        idle(0);
        assertTrue(AppRateHelper.isRateDialogDismissed());
        assertFalse(AppRateHelper.isFinishPending());
        idle(100);
        assertFalse(a.isFinishing() || AppRateHelper.isRateDialogDismissed());
        Dialog prev = dlg();
        // With the same argument 3, the first call returns false and shows nothing, and the second
        // returns true and shows the rate dialog used below.
        assertFalse(AppRateHelper.promptFeedback(a, 3, "m@x", "W"));
        assertSame(prev, dlg());
        assertTrue(AppRateHelper.promptFeedback(a, 3, "m@x", "W"));
        // Unresolvable intents now throw and only the https store page is registered, so five
        // stars is expected to open that page.
        shadowOf(a.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=" + PKG;
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(ACTION_VIEW, Uri.parse(web)), new ResolveInfo());
        rate(5);
        assertEquals(ACTION_VIEW + " " + web, next());
        assertTrue(AppRateHelper.isFinishPending() && AppRateHelper.isRateDialogDismissed());
        assertFalse(AppRateHelper.promptFeedback(a, 3, "m@x", "W"));
        getDefaultSharedPreferences(a).edit().clear().commit();
        assertTrue(AppRateHelper.promptFeedback(a, 1, "m@x", "W"));
        // Two stars leads to mail feedback, and with no resolvable mail client the no-email toast
        // is shown.
        rate(2);
        assertEquals(a.getString(R.string.no_email_client_toast3), ShadowToast.getTextOfLatestToast());
    }
}

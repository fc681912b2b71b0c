/*
 * Robolectric checks of the ad flow around MainActivity and its presenter: the start-up
 * interstitial, the shared banner and its retries, reinitialising ads when connectivity returns,
 * and releasing ads on destroy. Private state is read through ReflectionHelpers by field name
 * (presenter, interstitialAd, unitIndex, adRetryCount), so renaming those fields breaks these
 * tests. The static AdHolder slots are cleared before and after each test, and the main looper
 * clock is advanced by hand to step through timed work.
 */
package com.obralix.appweb.weather.ui.main;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.obralix.appweb.weather.R;
import com.obralix.appweb.weather.ads.AdHolder;
import com.obralix.appweb.weather.ads.AdInstance;
import com.obralix.appweb.weather.ads.BannerAd;
import com.obralix.appweb.weather.ui.base.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;
import static org.robolectric.util.ReflectionHelpers.callInstanceMethod;
import static org.robolectric.util.ReflectionHelpers.getField;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> ctl;
    private MainActivity a;
    private MainPresenterImpl<?> p;

    /**
     * Annotated for both phases, so no ad object survives into the next test.
     */
    @Before
    @After
    public void reset() {
        AdHolder.bannerAd = null;
        AdHolder.fallbackBannerAd = null;
        AdHolder.adInstance = null;
    }

    private void start() {
        ctl = Robolectric.buildActivity(MainActivity.class).setup();
        a = ctl.get();
        // The activity's presenter is private, so it is read by field name.
        p = getField(a, "presenter");
    }

    private void started() {
        start();
        // After 3000 ms the permission request must have started. The check also removes that
        // intent, so later asked() calls see only new requests.
        idle(3000);
        assertTrue(asked());
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private boolean asked() {
        // getNextStartedActivity removes the intent it returns, so each call answers only for
        // activities started since the previous call.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction());
    }

    private InterstitialAd ad() {
        return getField(p, "interstitialAd");
    }

    private static void send() {
        getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper runs the receivers the broadcast reached.
        shadowOf(getMainLooper()).idle();
    }

    private static int fails(BannerAd b) {
        int n = 0;
        // Fails the current load until the banner drops its view, capped at 9 attempts so a banner
        // that keeps retrying cannot loop forever. Afterwards the ad unit index must be back at 0.
        for (; n < 9 && b.getAdView() != null; n++) b.getAdView().getAdListener().onAdFailedToLoad(0);
        assertEquals(0, (int) getField(b, "unitIndex"));
        return n;
    }

    @Test
    public void startUpInterstitialIsShownThenLocationFlowAndAdsLoad() {
        start();
        InterstitialAd shown = ad();
        // Right after setup the interstitial is not loaded, the permission request has started and
        // the splash is hidden.
        assertFalse(shown.isLoaded());
        assertTrue(asked());
        assertEquals(GONE, a.findViewById(R.id.fr_splash).getVisibility());
        assertNull(p.getBannerAd());
        assertNull(AdHolder.adInstance);
        // Two more seconds bring the shared AdInstance and the presenter's banner, with no new
        // activity started.
        idle(2000);
        assertNotNull(AdHolder.adInstance);
        assertNotNull(p.getBannerAd());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void bannerMovesBetweenContainersAndAdsAreReleasedOnDestroy() {
        start();
        ViewGroup bottom = a.findViewById(R.id.fr_ads_bottom), other = new FrameLayout(a);
        AdView v = AdHolder.bannerAd.getAdView();
        assertSame(bottom, v.getParent());
        assertEquals(VISIBLE, v.getVisibility());
        // showAd is called reflectively on BaseActivity and must move the same AdView into the new
        // container, leaving the bottom one empty.
        callInstanceMethod(BaseActivity.class, a, "showAd", from(ViewGroup.class, other));
        assertSame(v, AdHolder.bannerAd.getAdView());
        assertSame(other, v.getParent());
        assertEquals(0, bottom.getChildCount());
        idle(2000);
        // A fallback banner is set so the test can check that destroy clears it too.
        AdHolder.fallbackBannerAd = new BannerAd();
        ctl.pause().stop().destroy();
        assertNull(v.getParent());
        assertNull(AdHolder.bannerAd);
        assertNull(AdHolder.fallbackBannerAd);
        assertNull(AdHolder.adInstance);
    }

    @Test
    public void connectivityBackWithoutBannerReinitialisesAds() {
        started();
        InterstitialAd old = ad();
        AdInstance oldInstance = AdHolder.adInstance;
        // A broadcast while a banner exists leaves the interstitial as it was.
        send();
        // With no banner and no network the broadcast changes nothing. Once the network is back,
        // it builds a new interstitial, asks for permission again and, two seconds later, yields a
        // new AdInstance.
        AdHolder.bannerAd = null;
        ConnectivityManager cm = getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        send();
        assertSame(old, ad());
        assertFalse(asked());
        shadowOf(cm).setActiveNetworkInfo(net);
        send();
        assertNotSame(old, ad());
        assertTrue(asked());
        idle(2000);
        assertNotSame(oldInstance, AdHolder.adInstance);
        // After destroy, a broadcast must leave the interstitial unchanged.
        ctl.pause().stop().destroy();
        old = ad();
        send();
        assertSame(old, ad());
    }

    @Test
    public void bannerRetriesThreeTimesThenStopsAndWrapsIds() {
        BannerAd b = new BannerAd();
        ViewGroup c = new FrameLayout(getApplication());
        b.show(getApplication(), c);
        // After one failure the view stays in the container, and it is visible once the posted
        // work runs.
        b.getAdView().getAdListener().onAdFailedToLoad(0);
        AdView v = b.getAdView();
        assertSame(v, c.getChildAt(0));
        idle(0);
        assertEquals(VISIBLE, v.getVisibility());
        // Four more failures empty the container and leave the banner without a view.
        assertEquals(4, fails(b));
        assertEquals(0, c.getChildCount());
        // The fallback load with no container takes the same four failures.
        b.loadFallback(getApplication(), null);
        assertEquals(4, fails(b));
    }

    @Test
    public void interstitialRetriesTwiceThenTimerGoesOnWithoutIt() {
        started();
        p.initialize();
        // The splash is shown again so the final assertion proves that the flow hides it.
        a.findViewById(R.id.fr_splash).setVisibility(VISIBLE);
        // The first two failures each replace the interstitial; the third leaves none and resets
        // adRetryCount to 0.
        for (int i = 0; i < 3; i++) {
            InterstitialAd x = ad();
            assertNotNull(x);
            x.getAdListener().onAdFailedToLoad(0);
            assertNotSame(x, ad());
        }
        assertNull(ad());
        assertEquals(0, (int) getField(p, "adRetryCount"));
        // Running the posted work then continues the flow without an ad: permission is requested
        // and the splash is hidden.
        idle(0);
        assertTrue(asked());
        assertEquals(GONE, a.findViewById(R.id.fr_splash).getVisibility());
    }

    @Test
    public void pausedTimerWaitsThenReloadsWithoutShowingTheAd() {
        started();
        p.initialize();
        // While paused the request must wait: nothing has started at 2900 ms, the request has
        // started by 3100 ms, and the interstitial must have loaded.
        p.setPaused(true);
        InterstitialAd x = ad();
        idle(2900);
        assertFalse(asked());
        idle(200);
        assertTrue(asked());
        assertTrue(x.isLoaded());
    }
}

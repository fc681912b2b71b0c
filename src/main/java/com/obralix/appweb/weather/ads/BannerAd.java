/*
 * Holds a banner AdView and shows it in a container, creating and loading a new one when none
 * exists. When no listener is passed, the default listener reveals the view once loaded. On
 * failure it destroys the view and calls the same load method again, up to three times in a row,
 * before resetting its counters; a successful load clears the failure count. loadAd and
 * loadFallback share adView, failCount and unitIndex, and hide drops the view so the next call
 * builds a fresh one.
 */
package com.obralix.appweb.weather.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.utils.Logger;
import com.obralix.appweb.weather.AppConfig;

public class BannerAd implements AdUnitIds {
    private AdView adView;

    /**
     * Consecutive failures since the last successful load; once it reaches 3, the next failure
     * stops retrying and resets it.
     */
    private int failCount = 0;
    /**
     * Position in the current id array; it is wrapped to 0 before each new banner when it is past
     * the array's end.
     */
    private int unitIndex = 0;
    private boolean useAltIds = false;

    public AdView getAdView() {
        return adView;
    }

    public void show(final Context context, final ViewGroup container) {
        loadAd(context, container, null);
    }

    public void loadAd(final Context context, final ViewGroup container, AdListener listener) {
        if (context == null || container == null || !AppConfig.FEATURE_ENABLED) {
            return;
        }

        // An existing banner is reused as is: only its listener may be replaced, and no new
        // request is made.
        if (adView != null) {
            if (listener != null) {
                adView.setAdListener(listener);
            }
            AdHelper.showAdView(container, adView);
            return;
        }

        if (listener == null)
            listener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    Logger.d("onAdFailedToLoad - Code: " + i);
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }

                        adView.destroy();
                        adView = null;
                    }

                    // Trace: failures seen with failCount 0, 1 and 2 each start a retry, so one
                    // load plus three retries run before the fourth failure resets both counters
                    // and stops.
                    if (failCount < 3) {
                        loadAd(context, container, null);
                        failCount++;
                        unitIndex++;
                    } else {
                        failCount = 0;
                        unitIndex = 0;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    failCount = 0;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            };

        // With one entry in bannerIds, a unitIndex of 1 left by a failed attempt wraps back to 0
        // here, so neither branch reads its array past the end.
        if ((useAltIds && unitIndex >= interstitialIds.length) ||
                (!useAltIds && unitIndex >= bannerIds.length)) {
            unitIndex = 0;
        }

        if (useAltIds) {
            adView = AdHelper.createSmallBanner(context.getApplicationContext(), interstitialIds[unitIndex], listener);
        } else {
            adView = AdHelper.createBanner(context.getApplicationContext(), bannerIds[unitIndex], listener);
        }

        AdHelper.showAdView(container, adView);
    }

    /**
     * Builds a medium-rectangle banner from smallBannerIds into adView but does not add it to a
     * container; the caller has to place it, for example with AdHelper.showAdView.
     */
    public void loadFallback(final Context context, AdListener listener) {
        if (context == null || !AppConfig.FEATURE_ENABLED) {
            return;
        }
        if (listener == null)
            listener = new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (adView != null) {
                        adView.setVisibility(View.GONE);
                        if (adView.getParent() != null) {
                            ((ViewGroup) adView.getParent()).removeView(adView);
                        }

                        adView.destroy();
                        adView = null;
                    }

                    if (failCount < 3) {
                        loadFallback(context, null);
                        failCount++;
                        unitIndex++;
                    } else {
                        failCount = 0;
                        unitIndex = 0;
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    failCount = 0;
                    if (adView != null) {
                        adView.setVisibility(View.VISIBLE);
                    }
                }
            };

        // Same wrap as in loadAd, checked against smallBannerIds.
        if (unitIndex >= smallBannerIds.length) {
            unitIndex = 0;
        }

        adView = AdHelper.createSmallBanner(context.getApplicationContext(), smallBannerIds[unitIndex], listener);
    }

    /**
     * Dropping the banner destroys it, so its pending request reports nothing, and makes the next
     * show or loadAd create and load a new one.
     */
    public void hide() {
        if (adView != null) {
            adView.setVisibility(View.GONE);

            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            adView.destroy();
            adView = null;
        }
    }
}

/*
 * Holds one interstitial and the promotion view that advertises it. show records the view and
 * loads an ad if none exists. The default listener reveals the view once the ad loads.
 * hidePromotion shows a loaded ad, drops the reference and hides the view, so the next show call
 * loads a fresh ad.
 */
package com.obralix.appweb.weather.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * One interstitial offered through the settings dialog's promotion item. The item is visible only
 * while the ad is ready; showing the ad spends it.
 */
public class AdInstance implements AdUnitIds {
    private InterstitialAd interstitialAd;
    private ViewGroup promotionView;

    public void load(Context context, AdListener listener) {
        // A caller-supplied listener replaces this one, so in that case the promotion view is
        // never revealed on load.
        if (listener == null)
            listener = new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (promotionView != null) {
                        promotionView.setVisibility(View.VISIBLE);
                    }
                }
            };
        interstitialAd = AdHelper.createInterstitial(context, interstitialIds[0], listener);
    }

    /**
     * Shows the promotion item at once when the ad is ready, otherwise once one has loaded.
     */
    public void show(Context context, ViewGroup container) {
        promotionView = container;
        if (interstitialAd == null) {
            load(context, null);
        } else if (interstitialAd.isLoaded()) {
            container.setVisibility(View.VISIBLE);
        }
    }

    public void hidePromotion() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Cleared even when the ad had not loaded, so the next show starts a new load.
        interstitialAd = null;
        if (promotionView != null) {
            promotionView.setVisibility(View.GONE);
        }
    }

    public void release() {
        interstitialAd = null;
        promotionView = null;
    }
}

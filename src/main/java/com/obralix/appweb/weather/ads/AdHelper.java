/*
 * Builds and loads Google Mobile Ads banners and interstitials, and places a banner into a
 * container view. Each create method swaps in a fixed test ad unit when AppConfig.STAGING is set
 * and attaches the optional listener. It then starts loading with a request from buildRequest,
 * which in staging also registers this device as a test device using an uppercase MD5 hex of its
 * Android ID. Banners come back GONE so that a listener can reveal them once loaded, and
 * showAdView moves the view into the requested container.
 */
package com.obralix.appweb.weather.ads;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.utils.Logger;
import com.obralix.appweb.weather.AppConfig;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdHelper {
    private static AdRequest buildRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();

        if (AppConfig.STAGING) {
            builder.addTestDevice(deviceHash(context));
        }

        return builder.build();
    }

    public static void showAdView(ViewGroup container, AdView adView) {
        try {
            if (AppConfig.FEATURE_ENABLED && adView != null) {
                // A view can have only one parent, so an ad still attached elsewhere must be
                // detached first; removeAllViews clears every child of that old parent, not just
                // the ad.
                if (adView.getParent() != null) {
                    // If the ad is already shown here, the method returns early without clearing
                    // the container or changing its visibility.
                    if (adView.getParent() == container) return;
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
                container.setVisibility(View.VISIBLE);
                container.removeAllViews();
                container.addView(adView);
            } else {
                // With ads off or no ad view, the container is hidden rather than left empty and
                // visible.
                container.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static InterstitialAd createInterstitial(Context context, String adId, AdListener listener) {
        // Returns null when there is no context, so callers must check the result.
        if (context == null) return null;

        adId = AppConfig.STAGING ?
                "ca-app-pub-3940256099942544/1033173712" : //Google Test ID
                adId;

        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adId);
        if (listener != null) {
            interstitial.setAdListener(listener);
        }
        interstitial.loadAd(buildRequest(context));

        return interstitial;
    }

    public static AdView createBanner(Context context, String adId, AdListener listener) {
        if (context == null) return null;

        adId = AppConfig.STAGING ?
                "ca-app-pub-3940256099942544/6300978111" : //Google Test ID
                adId;

        // The banner is built on the application context, unlike createSmallBanner, which uses the
        // context it is given.
        AdView banner = new AdView(context.getApplicationContext());
        banner.setAdSize(AdSize.BANNER);
        banner.setAdUnitId(adId);
        if (listener != null) {
            banner.setAdListener(listener);
        }
        // Starts hidden and stays so until something sets it visible, as BannerAd's onAdLoaded
        // does.
        banner.setVisibility(View.GONE);
        banner.loadAd(buildRequest(context));

        return banner;
    }

    public static AdView createSmallBanner(Context context, String adId, AdListener listener) {
        if (context == null) return null;

        adId = AppConfig.STAGING ?
                "ca-app-pub-3940256099942544/6300978111" : //Google Test ID
                adId;

        AdView banner = new AdView(context);
        banner.setAdSize(AdSize.MEDIUM_RECTANGLE);
        banner.setAdUnitId(adId);
        if (listener != null) {
            banner.setAdListener(listener);
        }
        banner.setVisibility(View.GONE);
        banner.loadAd(buildRequest(context));

        return banner;
    }

    @SuppressLint("HardwareIds")
    private static String deviceHash(Context context) {
        try {
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(androidId.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder builder = new StringBuilder();

            for (byte aDigest : digest) {
                // Masking with 0xFF turns signed bytes into 0..255, so byte -1 gives "ff" rather
                // than a negative number; a byte of 10 gives "a", which is padded below to "0a"
                // and uppercased to "0A".
                StringBuilder hex = new StringBuilder(Integer.toHexString(aDigest & 0xFF));

                while (hex.length() < 2) {
                    hex.insert(0, "0");
                }
                builder.append(hex);
            }

            return builder.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }
}

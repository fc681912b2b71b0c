/*
 * Process-wide static slots that let banner and ad instances outlive one activity.
 */
package com.obralix.appweb.weather.ads;

import android.annotation.SuppressLint;

@SuppressLint("StaticFieldLeak")
public class AdHolder {
    public static BannerAd bannerAd;
    public static BannerAd fallbackBannerAd;
    public static AdInstance adInstance;
}

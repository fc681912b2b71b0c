/*
 * Ad unit id arrays, one per ad format; BannerAd implements this interface and indexes the arrays
 * by its unitIndex.
 */
package com.obralix.appweb.weather.ads;

public interface AdUnitIds {
    String[] bannerIds = new String[]{"<AD_UNIT_ID_1>"};
    String[] smallBannerIds = new String[]{"<AD_UNIT_ID_2>"};
    String[] interstitialIds = new String[]{"<AD_UNIT_ID_3>"};
    String[] nativeIds = new String[]{"<AD_UNIT_ID_4>"};
    String[] rewardIds = new String[]{"<AD_UNIT_ID_4>"};
}

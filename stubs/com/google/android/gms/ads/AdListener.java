// Stand-in for the ads SDK's AdListener: play-services-ads is not served.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}

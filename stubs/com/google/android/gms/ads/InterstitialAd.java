/*
 * Stand-in for Google Mobile Ads' interstitial, acting like a network that always fills: loadAd
 * tells the listener onAdLoaded on the main thread; show tells onAdOpened, then onAdClosed.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    String adUnitId;
    AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        listener.loadedLater();
    }

    public void show() {
        // Fires even unloaded, unlike the SDK.
        listener.onAdOpened();
        listener.onAdClosed();
    }
}

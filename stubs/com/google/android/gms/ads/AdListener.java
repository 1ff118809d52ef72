/*
 * Stand-in for Google Mobile Ads' AdListener (that SDK is not served by the registries used here):
 * the callbacks AdLayer overrides, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {

    /** How the stand-in's ads load, like a network that always fills: onAdLoaded on the main thread. */
    void loadedLater() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                onAdLoaded();
            }
        });
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}

/*
 * Stand-in for Google Mobile Ads' AdListener (that SDK is not served by the registries used here):
 * the callbacks AdLayer overrides, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public abstract class AdListener {

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable loaded = new Runnable() {
        public void run() {
            onAdLoaded();
        }
    };

    /** How the stand-in's ads load, like a network that always fills: onAdLoaded on the main thread. */
    void loadedLater() {
        main.post(loaded);
    }

    /** A load still on its way is not told. */
    void dropLoads() {
        main.removeCallbacks(loaded);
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

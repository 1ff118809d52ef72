/*
 * Stand-in for Google Mobile Ads' AdListener (that SDK is not served by the registries used here):
 * the callbacks AdLayer overrides, each doing nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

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

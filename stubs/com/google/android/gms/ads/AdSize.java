/*
 * Stand-in for Google Mobile Ads' AdSize: only the smart banner that AdLayer asks for, which the
 * stand-in AdView draws as a full-width strip 50 dp high.
 */
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

/*
 * Stand-in for Google Mobile Ads' banner view, acting like a network that always fills: loadAd
 * tells the listener onAdLoaded on the main thread, and the banner is a plain visible strip, full
 * width and 50 dp high.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class AdView extends View {

    String adUnitId;
    AdSize adSize;
    AdListener listener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // No unit ID or size check, unlike the SDK; listener required.
        listener.loadedLater();
    }

    /** Like the SDK's destroy: a banner still loading no longer tells the listener. */
    public void destroy() {
        listener.dropLoads();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * density));
    }
}

/*
 * Shows the game logo as a splash with a line growing across the bottom of the screen. Once the
 * line passes the right edge, it switches to the stored next scene exactly once.
 */
package com.sytetix.android.colorslib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.fenvotor.android.kernel.Kernel;
import com.fenvotor.android.kernel.Scene;
import com.fenvotor.android.kernel.Util;

public class LoadingScene extends Scene {

    Paint p;
    float x;
    float y, inc;
    Bitmap logo;
    boolean end;

    public LoadingScene() {
        p = new Paint();
        p.setAntiAlias(true);
    }

    @Override
    public void setNext(Scene s) {
        // The next scene is stored only when ads or video ads are off; otherwise this call does
        // not set it.
        if (!App.ADS || !App.VIDEO_ADS) {
            super.setNext(s);
        }
    }

    @Override
    public void load() {
        super.load();

        AssetManager am = Kernel.instance.activity.getAssets();
        logo = Util.loadResizedBitmap(am, "gamelogo.png", width * 0.8f);

        x = 0;
        y = height * 0.9f;
        // At 1.5% of the width per frame, the line passes the right edge after 67 frames (67 ×
        // 0.015 = 1.005).
        inc = width * 0.015f;
        end = false;
    }

    @Override
    public void unload() {
        super.unload();

        try {
            logo.recycle();
            logo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doPaint(Canvas c) {
        super.doPaint(c);

        c.drawBitmap(logo, width * 0.1f, (height - logo.getHeight()) * 0.5f, null);
        c.drawLine(0, y, x, y, p);

        // progress line; switch to the next scene once it crosses the screen
        x += inc;
        // end keeps setScene from being called again on later frames while x keeps growing.
        if ((x > width) && !end) {
            Kernel.instance.setScene(next);
            end = true;
        }
    }
}

/*
 * Shows a prompt screen with a title image over a tiled paper background, the txt[TX_BEG] message
 * wrapped into centred lines, and two coloured buttons labelled txt[TX_YES] and txt[TX_NO]. load
 * builds the background and layout from the screen height minus the ad height, and doPaint draws
 * them. A touch ending in the right-hand button, or the back key, exits the app. The static txt
 * array is read in both load and doPaint, so its three entries need setting beforehand.
 */
package com.sytetix.android.colorslib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.fenvotor.android.ad.AdLayer;
import com.fenvotor.android.kernel.Kernel;
import com.fenvotor.android.kernel.Scene;
import com.fenvotor.android.kernel.Util;

public class PleaseScene extends Scene {

    /**
     * Prompt texts, indexed by TX_BEG, TX_YES and TX_NO.
     */
    public static String[] txt;

    public static final byte TX_BEG = 0;
    public static final byte TX_YES = 1;
    public static final byte TX_NO = 2;

    Bitmap image;
    Bitmap background;

    Paint p;

    int w_area, text_size, y_text;
    String[] lines;
    RectF[] buttons;

    public PleaseScene() {
        p = new Paint();
        p.setAntiAlias(true);
    }

    @Override
    public void load() {
        super.load();

        // This local height leaves out the ad area; the layout below uses it, while doPaint uses
        // the scene field.
        int height = this.height - AdLayer.getAdHeight();

        AssetManager am = Kernel.instance.activity.getAssets();
        image = Util.loadResizedBitmap(am, "title.png", width * 0.8f);

        // background
        background = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(background);

        // The paper tiles are pre-rendered into one bitmap, stepping by a tenth of the width in
        // both directions, so doPaint draws a single image; the tile is recycled once copied.
        int x = 0, y = 0;
        int w = (int) (width * 0.1f);
        Bitmap paper = Util.loadResizedBitmap(am, "paper.png", w);

        while (y < height) {
            while (x < width) {
                c.drawBitmap(paper, x, y, null);
                x += w;
            }
            x = 0;
            y += w;
        }
        paper.recycle();

        // text
        p.setStrokeWidth(height * 0.02f);
        p.setColor(0xFF4F4F4F);

        text_size = (int) (height * 0.04f);

        // The text starts two text heights below the title image, which is drawn at 10% of the
        // height.
        y_text = (int) (height * 0.1f + image.getHeight() + text_size * 2);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(text_size);

        w_area = (int) (width * 0.95f);
        // The message is split into lines no wider than 95% of the width, measured with the
        // current paint size.
        lines = Util.splitLines(txt[TX_BEG], w_area, p);

        // buttons
        buttons = new RectF[2];

        float margin = height * 0.02f;
        float h = (float) (text_size * 1.5);

        // Two half-width buttons sit at the bottom of the ad-free area, each 1.5 text heights tall
        // and inset by the margin on every side.
        buttons[0] = new RectF(margin, height - margin - h, width / 2 - margin, height - margin);
        buttons[1] = new RectF(width / 2 + margin, height - margin - h, width - margin, height - margin);
    }

    @Override
    public void unload() {
        super.unload();

        try {
            image.recycle();
            image = null;

            background.recycle();
            background = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doPaint(Canvas c) {
        super.doPaint(c);

        c.drawBitmap(background, 0, 0, null);
        c.drawBitmap(image, width * 0.1f, height * 0.1f, null);

        int y = y_text;
        int x = width >> 1;

        p.setColor(0xFF000B6B);
        p.setTextSize(text_size);
        for (int i = 0; i < lines.length; i++) {
            c.drawText(lines[i], x, y, p);
            y += text_size;
        }

        p.setColor(0xFFFF8C3B);
        c.drawRect(buttons[0], p);
        c.drawRect(buttons[1], p);

        p.setColor(0xFF000000);
        // Labels use 40% of the text size and are centred at a quarter and three quarters of the
        // width, the centres of the two buttons.
        p.setTextSize(text_size * 0.4f);
        int h_ad = AdLayer.getAdHeight();

        c.drawText(txt[TX_YES], width * 0.25f, height - h_ad - text_size, p);
        c.drawText(txt[TX_NO], width * 0.75f, height - h_ad - text_size, p);
    }

    @Override
    public void touchesEndedAtPoint(float x, float y) {
        super.touchesEndedAtPoint(x, y);

        // The app exits only when a touch ends inside the right-hand button and outside the left
        // one.
        if (!buttons[0].contains(x, y) && buttons[1].contains(x, y)) {
            Kernel.instance.exit();
        }
    }

    @Override
    public boolean back() {
        Kernel.instance.exit();
        return true;
    }
}

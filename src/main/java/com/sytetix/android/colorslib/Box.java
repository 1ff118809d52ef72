/*
 * A board rectangle that draws itself in one of GameData's colours and reports whether a point
 * lies inside it.
 */
package com.sytetix.android.colorslib;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A box of the game board, filled with the colour GameData.colors[color].
 */
public class Box {

    RectF rect;
    /**
     * An index into GameData.colors, not an ARGB value; it starts at 0, the first colour, and must
     * stay within the array or draw throws.
     */
    int color;
    Paint paint;

    public Box(float left, float top, float right, float bottom) {
        rect = new RectF(left, top, right, bottom);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isTouched(float x, float y) {
        return rect.contains(x, y);
    }

    public void draw(Canvas c) {
        // The paint is set on each draw, so a setColor shows on the next frame.
        paint.setColor(GameData.colors[color]);
        c.drawRect(rect, paint);
    }
}

/*
 * Draws one bitmap resource inside the view's bounds. Call setImageResource, setScale and the
 * align setters before setLayout. setLayout lays out the view, decodes and scales the resource,
 * and works out where to place it. onDraw then paints the scaled copy at that offset.
 */
package com.fenvotor.android.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class AdvancedImageView extends View {

	public static final byte LEFT 		= 0;
	public static final byte CENTER 	= 1;
	public static final byte RIGHT 		= 2;
	public static final byte TOP 		= 0;
	public static final byte MIDDLE		= 1;
	public static final byte BOTTOM 	= 2;

	float scale;
	int halign;
	int valign;
	int b_top;
	int b_left;
	Bitmap bitmap;
	int resource_id;

	public AdvancedImageView(Context context) {
		super(context);
	}

	public void unload(){
		bitmap = null;
	}

	public void setImageResource(int resource_id){
		this.resource_id = resource_id;
	}

	public void setScale(float scale){
		this.scale = scale;
	}

	public void setHorizontalAlign(int halign){
		this.halign = halign;
	}

	public void setVerticalAlign(int valign){
		this.valign = valign;
	}

	public void setLayout(int left, int top, int right, int bottom){
		super.layout(left, top, right, bottom);
		Bitmap btemp = Kernel.instance.loadBitmap(resource_id);
		int w = right - left;
		int h = bottom - top;
		// The image width is the view width times scale, and the height keeps the source's aspect
		// ratio: a view 400 wide, scale 0.5 and a 100x50 source give 200x100.
		int w_image = (int)(w * scale); 
		int h_image = btemp.getHeight() * w_image / btemp.getWidth();
		bitmap = Bitmap.createScaledBitmap(btemp, w_image, h_image, true);
		// Align 0, 1 or 2 (LEFT/CENTER/RIGHT, TOP/MIDDLE/BOTTOM) gives none, half or all of the
		// free space as the offset: view 400, image 200 and CENTER give 100.
		b_left = (w - w_image) * halign / 2;
		b_top = (h - h_image) * valign / 2;
	}

	@Override
	public void onDraw(Canvas canvas){
		canvas.drawBitmap(bitmap, b_left, b_top, null);
	}

}

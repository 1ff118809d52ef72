/*
 * Scrolls up to five stacked bitmap layers sideways, each at its own speed. doFrame advances each
 * layer's x offset and wraps it into the view width. onDraw paints every layer twice, at x and at
 * x minus the width, so that bitmaps as wide as the view cover it. Layers are drawn in the order
 * they were added, so later ones appear on top.
 */
package com.fenvotor.android.kernel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BackgroundParallax extends Background{
	
	Bitmap[] layer_bitmap = new Bitmap[5];
	float[] layer_speed_x = new float[5];
	float[] layer_x = new float[5];
	byte nLayers = 0;	

	public BackgroundParallax(Context context) {
		super(context);
	}
	
	public void addLayer(Bitmap bitmap, float speed_x){
		// A sixth or later layer is ignored.
		if(nLayers < 5){
			layer_bitmap[nLayers] = bitmap;
			layer_speed_x[nLayers] = speed_x;
			nLayers ++;
		}
	}

	public void setBitmapDimensions(int w, int h){
		int or_w, or_h;
		for(int i=nLayers - 1; i >= 0; i--){
			if(layer_bitmap[i] != null){
				or_w = layer_bitmap[i].getWidth();
				or_h = layer_bitmap[i].getHeight();
				// Only layers whose size differs are rescaled, and the scaled copy replaces the
				// entry.
				if(w != or_w || h != or_h){
					layer_bitmap[i] = Bitmap.createScaledBitmap(layer_bitmap[i], w, h, true);
				}
			}
		}
	}

	@Override
	public void doFrame(){
		int w = getWidth();
		
		for(int i=nLayers - 1; i >= 0; i--){
			layer_x[i] += layer_speed_x[i];
			// Wrap example: width 480, x 478 and speed 5 give 483, which becomes 3; a negative
			// speed that goes below 0 adds the width instead.
			if(layer_x[i] < 0){
				layer_x[i] += w;
			}else if(layer_x[i] >= w){
				layer_x[i] -= w;
			}
		}
	}

	@Override
	synchronized public void onDraw(Canvas canvas){
		int w = getWidth();
		for(int i=0; i < nLayers; i++){
			canvas.drawBitmap(layer_bitmap[i], layer_x[i], 0, null);
			canvas.drawBitmap(layer_bitmap[i], layer_x[i] - w, 0, null);
		}
	}
	
}

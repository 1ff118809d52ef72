/*
 * A rectangular tappable image. Set its bounds first; load then decodes the resource resized to
 * those bounds. doPaint draws it at the top-left corner, and recycle frees it until the next load.
 */
package com.fenvotor.android.kernel;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class ImageButton {

	int res_id;
	Bitmap bitmap;
	float left, top, right, bottom;
	boolean active;

	public ImageButton(int res_id){
		this.res_id = res_id;		
		active = false;
	}

	public void setBounds(float left, float top, float right, float bottom){
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void load(){
		bitmap = Util.loadResizedBitmap(Kernel.instance.activity.getResources(), res_id, right - left, bottom - top);		
	}

	public void doPaint(Canvas canvas) {
		if(active){
			canvas.drawBitmap(bitmap, left, top, null);

		}else{
			canvas.drawBitmap(bitmap, left, top, null);
		}
	}

	public boolean isTouchedByPoint(float x, float y) {
		// Edges count as inside, so a point exactly on the right or bottom edge is a hit.
		return !(x < left) && !(x > right) && !(y < top) && !(y > bottom);
	}

	public void recycle() {
		bitmap.recycle();		
		bitmap = null;
	}

}

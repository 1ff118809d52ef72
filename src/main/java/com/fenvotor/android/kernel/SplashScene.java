/*
 * Shows a background and a header bitmap, each scaled and aligned to the kernel's screen, then
 * switches to another scene once a timer runs out. The setters must be called before load, because
 * load reads the ids, scales and alignments. load decodes and resizes the images and starts the
 * clock, doActions watches the elapsed time, doPaint draws the images, and unload recycles them.
 */
package com.fenvotor.android.kernel;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

public class SplashScene extends Scene {
	/**
	 * -1 means no image, since load only decodes ids of zero or more.
	 */
	int bg_id = -1;
	int head_id = -1;
	float scaleBG, scaleHD;
	/**
	 * Each alignment multiplies half the free space: 0 puts the image at the left or top, 1
	 * centres it, and 2 pushes it to the right or bottom.
	 */
	byte hAlignBG, vAlignBG, hAlignHD, vAlignHD;

	float bg_left, bg_top, bg_right, bg_bottom;
	float head_left, head_top, head_right, head_bottom;

	Paint paint = new Paint();

	Bitmap bm_background, bm_header;
	Scene nextScene;

	int timer;
	long start_time;

	boolean timer_over;

	public SplashScene() {
		paint.setStyle(Paint.Style.FILL);
		showAd=false;
	}

	public void setBackgroundResource(int res) {
		this.bg_id = res;
	}

	public void setHeaderResource(int res) {
		this.head_id = res;
	}

	public void setBackground(int res, float scale, int h_align, int v_align) {
		this.bg_id = res;
		this.scaleBG = scale;
		this.hAlignBG = (byte) h_align;
		this.vAlignBG = (byte) v_align;
	}

	public void setHeader(int res, float scale, int h_align, int v_align) {
		this.head_id = res;
		this.scaleHD = scale;
		this.hAlignHD = (byte) h_align;
		this.vAlignHD = (byte) v_align;
	}

	@Override
	public void unload() {

		// Nulling after recycling makes doPaint skip the images and keeps a second unload
		// harmless.
		if (bm_background != null)
			bm_background.recycle();
		bm_background = null;
		if (bm_header != null)
			bm_header.recycle();
		bm_header = null;

		super.unload();
	}

	@Override
	public void load() {
		super.load();
		float now_width = 0;
		float now_height = 0;

		if (bg_id >= 0) {

			Bitmap bm_bg = BitmapFactory.decodeResource(Kernel.instance.activity.getResources(), bg_id);
			// A negative scale stretches the image over the whole screen, ignoring its aspect
			// ratio and the alignment.
			if (scaleBG < 0) {
				bg_left = 0;
				bg_top = 0;
				bg_right = Kernel.instance.width;
				bg_bottom = Kernel.instance.height;
			} else {
				// For example, a screen width of 1080 and scale 0.5 give a width of 540, and a
				// 400x200 image then gets a height of 270. With hAlign 1 that gives left =
				// (1080-540)/2 = 270 and right = 810.
				now_width = Kernel.instance.width * scaleBG;
				now_height = now_width * ((float) (bm_bg.getHeight()) / bm_bg.getWidth());

				bg_left = hAlignBG * (Kernel.instance.width - now_width) / 2.0f;
				bg_right = bg_left + now_width;

				bg_top = vAlignBG * (Kernel.instance.height - now_height) / 2.0f;
				bg_bottom = bg_top + now_height;
			}
			System.out.println(bg_right + "  " + bg_left + "   " + bg_bottom + "   " + bg_top + "    h:"
					+ now_height + "   " + Kernel.instance.height + "   sc:" + scaleBG + "   w:" + now_width);
			// The resize recycles the decoded bitmap, so only the resized copy is kept.
			bm_background = Util.getResizedBitmap(bm_bg, bg_right - bg_left, bg_bottom - bg_top, true);
		}

		if (head_id >= 0) {

			Bitmap bm_hd = BitmapFactory.decodeResource(Kernel.instance.activity.getResources(), head_id);
			if (scaleHD < 0) {
				head_left = 0;
				head_top = 0;
				head_right = Kernel.instance.width;
				head_bottom = Kernel.instance.height;
			} else {
				now_width = Kernel.instance.width * scaleHD;
				now_height = now_width * ((float) (bm_hd.getHeight()) / bm_hd.getWidth());

				head_left = hAlignHD * (Kernel.instance.width - now_width) / 2.0f;
				head_right = head_left + now_width;

				head_top = vAlignHD * (Kernel.instance.height - now_height) / 2.0f;
				head_bottom = head_top + now_height;
			}

			bm_header = Util.getResizedBitmap(bm_hd, head_right - head_left, head_bottom - head_top, true);
		}
		// The delay counts from each load, not from construction.
		start_time = System.currentTimeMillis();
		timer_over = false;
	}

	/**
	 * A timer of zero or less never switches scenes.
	 */
	public void setTimer(int miliseconds, Scene next) {
		this.timer = miliseconds;
		nextScene = next;
	}

	@Override
	public void doActions() {
		// timer_over limits the switch to once, even if doActions runs again before the kernel
		// changes scene.
		if (!timer_over && timer > 0 && (System.currentTimeMillis() - start_time) > timer) {

			Kernel.instance.setScene(nextScene);
			timer_over = true;
		}
	}

	@Override
	public void doPaint(Canvas c) {
		// The inherited fill clears the screen first, and the header is drawn last so it sits on
		// top of the background.
		super.doPaint(c);
		if (bm_background != null)
			c.drawBitmap(bm_background, bg_left, bg_top, null);
		if (bm_header != null)
			c.drawBitmap(bm_header, head_left, head_top, null);
	}
}

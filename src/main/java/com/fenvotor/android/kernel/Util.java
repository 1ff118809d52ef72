package com.fenvotor.android.kernel;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;

public class Util {

	public static String readString(final InputStream is) {
		final StringBuffer sb = new StringBuffer();
		int b;
		try {
			// Reads bytes up to a zero terminator or the end of the stream, where read returns -1.
			while ((b = is.read()) > 0)
				sb.append((char) b);
		} catch (final Exception e) {
		}
		return sb.toString();
	}

	public static String readUTF8String(final InputStream is) {
		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int b;
		String res=null;
		try {
			// Collects raw bytes, up to a zero terminator or the end of the stream, before decoding,
			// so multi-byte UTF-8 characters are not split. The result is null if reading or
			// decoding throws.
			while ((b = is.read()) > 0)
				baos.write(b);
			res= new String (baos.toByteArray(),"UTF-8");
		} catch (final Exception e) {}
		return res;
	}

	/**
	 * Word-wraps text to width using per-character advances, breaking at the last space seen or at
	 * a newline; a word with no space before it on its line is cut where it passes the width.
	 */
	public static String[] splitLines(String text, float width, Paint paint) {
		char c;
		int txt_len = text.length();
		float[] advances = new float[txt_len];
		paint.getTextWidths(text, advances);
		float sub_width = 0;
		int start = 0, end = 0;
		Vector<String> lines = new Vector<String>();
		int i = 0;
		while (i < txt_len) {
			c = text.charAt(i);
			sub_width += advances[i];
			switch (c) {
			case ' ':
				end = i;
				break;
			case '\n':
				sub_width = 0;
				lines.addElement(text.substring(start, i));
				start = i + 1;
				end = start;
				break;
			default:
				if (sub_width > width && i > start) {
					sub_width = 0;
					if (end == start)
						end = i;
					lines.addElement(text.substring(start, end));
					start = (text.charAt(end) == ' ') ? end + 1 : end;
					i = start;
					end = start;
					// the character at the new line start is measured again
					continue;
				}
				break;
			}
			i++;
		}
		// Adds the remaining text as the last line; a trailing newline adds no empty line.
		if (start != i) {
			lines.addElement(text.substring(start, i));
		}
		String[] res = new String[lines.size()];
		lines.copyInto(res);
		lines.removeAllElements();
		return res;
	}

	public static Bitmap loadResizedBitmap(Resources res, int index, float newWidth, float newHeight) {
		return getResizedBitmap(BitmapFactory.decodeResource(res, index), newWidth, newHeight, true);

	}

	public static Bitmap loadResizedBitmap(String filename, float newWidth, float newHeight) {
		Bitmap bitmap = null;
		try (InputStream is = Kernel.instance.assetManager.open(filename)) {
			bitmap = getResizedBitmap(BitmapFactory.decodeStream(is), newWidth,
					newHeight, true);
		} catch (IOException e) {

		}
		return bitmap;
	}

	public static Bitmap loadResizedBitmap(String filename, float newWidth) {
		Bitmap bm, bitmap = null;
		float newHeight;
		try (InputStream is = Kernel.instance.assetManager.open(filename)) {
			bm = BitmapFactory.decodeStream(is);
			// Keeps the aspect ratio; a missing asset makes bm null, and the catch then returns
			// null.
			newHeight = newWidth * bm.getHeight() / bm.getWidth();
			bitmap = getResizedBitmap(bm, newWidth, newHeight, true);
		} catch (Exception e) {

		}
		return bitmap;
	}

	public static Bitmap loadResizedBitmap(Resources res, int index, float newWidth) {
		Bitmap bm = BitmapFactory.decodeResource(res, index);
		float newHeight = newWidth * bm.getHeight() / bm.getWidth();
		return getResizedBitmap(bm, newWidth, newHeight, true);

	}

	public static Bitmap loadResizedBitmap(AssetManager assets, String filename, float newWidth) {
		Bitmap bm, bitmap = null;
		float newHeight;
		try (InputStream is = assets.open(filename)) {
			bm = BitmapFactory.decodeStream(is);
			newHeight = newWidth * bm.getHeight() / bm.getWidth();
			bitmap = getResizedBitmap(bm, newWidth, newHeight, true);
		} catch (Exception e) {

		}
		return bitmap;
	}

	public static Bitmap loadResizedBitmap(AssetManager assets, String filename, float newWidth, float newHeight) {
		Bitmap bitmap = null;
		try (InputStream is = assets.open(filename)) {
			bitmap = getResizedBitmap(BitmapFactory.decodeStream(is), newWidth, newHeight, true);
		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * When clean is true the source bitmap is recycled, so callers must not use bm afterwards,
	 * unless it is already the asked size and so is itself the result. A null input gives null.
	 */
	public static Bitmap getResizedBitmap(Bitmap bm, float newWidth, float newHeight, boolean clean) {
		Bitmap bitmap;
		if (bm == null) {
			bitmap = null;
		} else {
			int width = bm.getWidth();
			int height = bm.getHeight();
			float scaleWidth = newWidth / width;
			float scaleHeight = newHeight / height;

			// CREATE A MATRIX FOR THE MANIPULATION
			Matrix matrix = new Matrix();
			// RESIZE THE BIT MAP
			matrix.postScale(scaleWidth, scaleHeight);

			// "RECREATE" THE NEW BITMAP
			bitmap = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
			if (clean && bitmap != bm)
				bm.recycle();
		}
		return bitmap;
	}

	public static Bitmap getOnlineBitmap(String url) {
		return BitmapFactory.decodeStream(downloadUrl(url));
	}

	private static InputStream downloadUrl(String st_url) {
		InputStream is = null;

		try {

			URL url = new URL(st_url);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			// Timeouts are in milliseconds. On an IOException this returns null, and decodeStream
			// then yields no bitmap.
			con.setReadTimeout(10000);
			con.setConnectTimeout(15000);
			con.setRequestMethod("GET");
			con.setDoInput(true);
			con.connect();
			is = con.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	public static boolean touchesRect(RectF r, float x, float y) {
		// Bounds are strict, so points exactly on the edge do not count as inside.
		return x > r.left && x < r.right && y > r.top && y < r.bottom;
	}

	public static float getTextWidth(String txt, Paint paint) {
		int len = txt.length();
		float w[] = new float[len];
		paint.getTextWidths(txt, w);
		float width = 0;
		for (int i = len - 1; i >= 0; --i)
			width += w[i];
		return width;
	}

	public static void drawTextOnRectF(Canvas c, String text, RectF rect, Paint paint) {
		Paint.Align align = paint.getTextAlign();
		float x = (rect.left + rect.right) / 2.0f;
		// This places the baseline about a quarter of the text size below the rect's centre, which
		// roughly centres the text vertically.
		float y = (rect.top + rect.bottom + paint.getTextSize() / 2.0f) / 2.0f;
		paint.setTextAlign(Paint.Align.CENTER);
		c.drawText(text, x, y, paint);
		// Restores the caller's alignment because the Paint is shared.
		paint.setTextAlign(align);
	}

}

/*
 * Tests Util's static helpers: zero-terminated strings read as ISO-8859-1 and as UTF-8, line
 * splitting by measured text width, resized bitmaps loaded from assets, a bitmap fetched over
 * HTTP, point-in-rect checks, and text drawn into a rectangle.
 */
package com.fenvotor.android.kernel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    /**
     * The application's assets, which hold gamelogo.png and paper.png.
     */
    AssetManager assets = RuntimeEnvironment.getApplication().getAssets();

    @Test
    public void stringsEndAtTheZeroByte() throws Exception {
        // readString takes one byte per character, so ñ in ISO-8859-1 is a single byte;
        // readUTF8String decodes the two-byte ñ and é. Both stop at the zero byte, leaving "def"
        // and "x" unread.
        assertEquals("añb", Util.readString(new ByteArrayInputStream("añb\0def".getBytes("ISO-8859-1"))));
        assertEquals("año é", Util.readUTF8String(new ByteArrayInputStream("año é\0x".getBytes("UTF-8"))));
        // or at the end of the stream
        assertEquals("abc", Util.readString(new ByteArrayInputStream("abc".getBytes("ISO-8859-1"))));
        assertEquals("año", Util.readUTF8String(new ByteArrayInputStream("año".getBytes("UTF-8"))));
    }

    @Test
    public void splitLinesWrapsAtSpacesAndNewlinesWithinTheWidth() {
        Paint paint = new Paint();
        paint.setTextSize(20);
        float width = Util.getTextWidth("aaa bbb", paint);
        assertEquals(paint.measureText("aaa bbb"), width, 0.5);
        // width + 1 lets "aaa bbb" just fit, "ccc" moves to the next line, and the newline starts
        // "d" on a line of its own.
        assertArrayEquals(new String[]{"aaa bbb", "ccc", "d"}, Util.splitLines("aaa bbb ccc\nd", width + 1, paint));
        // a word with no space before it is cut where it passes the width
        width = Util.getTextWidth("aaa", paint);
        assertArrayEquals(new String[]{"aaa", "bbb", "c"}, Util.splitLines("aaabbbc", width + 1, paint));
    }

    @Test
    public void bitmapsLoadAtTheAskedSizeOrKeepTheirAspect() {
        Bitmap b = Util.loadResizedBitmap(assets, "gamelogo.png", 30, 40);
        assertEquals(30, b.getWidth());
        assertEquals(40, b.getHeight());
        // With only a width given, the height follows the aspect: 50 wide gives 25 high, so
        // gamelogo is twice as wide as it is tall.
        assertEquals(25, Util.loadResizedBitmap(assets, "gamelogo.png", 50).getHeight());
        // paper.png is 32 wide already: the result is the source, and stays usable
        assertFalse(Util.loadResizedBitmap(assets, "paper.png", 32).isRecycled());
    }

    @Test
    public void onlineBitmapIsDecodedFromAServerOnThisMachine() throws Exception {
        byte[] png = assets.open("paper.png").readAllBytes();
        // Port 0 lets the system pick a free port, which the URL reads back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/paper.png", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
        try {
            Bitmap b = Util.getOnlineBitmap("http://127.0.0.1:" + server.getAddress().getPort() + "/paper.png");
            assertEquals(32, b.getWidth());
        } finally {
            // Stopped in finally, so the server closes even when the assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void touchesRectExcludesEdgesAndDrawTextKeepsTheAlignment() {
        RectF r = new RectF(0, 0, 10, 10);
        assertTrue(Util.touchesRect(r, 5, 5));
        // Both edges are outside: x = 0 fails here, although RectF.contains, which Box uses,
        // counts the left and top edges.
        assertFalse(Util.touchesRect(r, 0, 5));
        assertFalse(Util.touchesRect(r, 5, 10));

        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.RIGHT);
        Util.drawTextOnRectF(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)), "x", r, paint);
        // drawTextOnRectF leaves the paint's alignment as it was, so the caller's paint keeps its
        // setting.
        assertEquals(Paint.Align.RIGHT, paint.getTextAlign());
    }
}

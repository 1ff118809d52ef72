/*
 * Tests the Kernel's scene loop, its alerts, its instance id and its static binary helpers under
 * Robolectric. The loop tests start App, give the Kernel a surface over a Bitmap through
 * Host.start, and wait with Host.waitFor until the loop has switched scenes and added their views.
 * Probe counts the calls the Kernel makes into a scene. After each test the loop's frames are
 * paused, so a loop left running draws nothing while the next test builds its own App.
 */
package com.fenvotor.android.kernel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sytetix.android.colorslib.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KernelTest {

    @After
    public void pauseLoop() {
        Host.pause();
    }

    /** A scene that counts what the loop and the Kernel hand it. */
    static class Probe extends Scene {
        int loads, unloads, touches, backs;
        View view;

        @Override
        public void load() {
            super.load();
            loads++;
        }

        @Override
        public void unload() {
            // Counts only and does not call super.
            unloads++;
        }

        @Override
        public void loadView(RelativeLayout layout) {
            // Kept so the test can find the scene's view inside the Kernel's layout.
            layout.addView(view = new View(layout.getContext()));
        }

        @Override
        public void touchesBeganAtPoint(float x, float y) {
            touches++;
        }

        @Override
        public boolean back() {
            backs++;
            return true;
        }
    }

    @Test
    public void sceneLoopSwitchesScenesAndHandsOnTouchesAndBack() throws Exception {
        Host.app();
        Kernel k = Kernel.instance;
        Probe a = new Probe(), b = new Probe();
        k.setScene(a);
        Host.start();
        Host.waitFor(s -> s == a);
        // Scene views come after the layout's first two children; after the switch the count is
        // still 3 with b's view at index 2, so a's view has been removed.
        assertSame(a.view, k.layout.getChildAt(2));

        k.setScene(b);
        Host.waitFor(s -> s == b);
        assertEquals(1, a.unloads);
        assertEquals(1, b.loads);
        assertEquals(3, k.layout.getChildCount());
        assertSame(b.view, k.layout.getChildAt(2));

        // Down and up at the same point; Probe counts only the down, so one touch gives touches ==
        // 1.
        Host.touch(10, 10, 10, 10);
        assertEquals(1, b.touches);
        assertTrue(k.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, b.backs);
    }

    @Test
    public void alertsShowTheirTextAndTellTheHandlerOnOk() {
        Host.app();
        Kernel k = Kernel.instance;
        k.showAlert("Title", "Text", "Fine");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Title", shadowOf(dialog).getTitle().toString());
        assertEquals("Text", shadowOf(dialog).getMessage().toString());
        assertEquals("Fine", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        List<Integer> sent = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper(), m -> sent.add(m.what));
        // Pairs each ranking with a phrase its message must contain: 1, 2 and 3 each have their
        // own, 10 gets the best-10 wording, 100 the top-100 wording and 101 the worldwide one.
        int[] positions = {1, 2, 3, 10, 100, 101};
        String[] texts = {"best player", "silver", "bronze", "best 10", "Top 100", "worldwide ranking"};
        for (int i = 0; i < positions.length; i++) {
            k.setRankingAlert(positions[i], handler);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(texts[i], shadowOf(dialog).getMessage().toString().contains(texts[i]));
        }
        // OK on the last ranking alert sends message 0 to the handler once the looper runs.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(0), sent);
    }

    @Test
    public void instanceIdComesOnTheThirdLoadFromBothStamps() {
        // Deleting the stored file makes the test start with no id.
        Host.app().deleteFile("instanceid.bin");
        Kernel k = Kernel.instance;
        assertEquals("", k.loadInstanceID());
        assertEquals("", k.loadInstanceID());
        // The first two loads return "" and only the third gives an id.
        String id = k.loadInstanceID();
        String first = Long.toHexString(k.instance_stamp[0]).toUpperCase();
        String second = Long.toHexString(k.instance_stamp[1]).toUpperCase();
        assertTrue(id.matches("[0-9A-F]{20}"));
        // The id joins the last ten upper-case hex digits of each stamp, 20 characters in all; a
        // stamp of hex 18F3A2B4C5D6 gives F3A2B4C5D6.
        assertEquals(first.substring(first.length() - 10) + second.substring(second.length() - 10), id);
    }

    @Test
    public void binaryHelpersRoundTripBigEndianAndReadWholeBuffers() throws Exception {
        byte[] b = new byte[6];
        Kernel.writeInt(-2, b, 1);
        // -2 is 0xFFFFFFFE, written high byte first into b[1..4] as -1, -1, -1, -2, so b[0] and
        // b[5] stay 0.
        assertArrayEquals(new byte[]{0, -1, -1, -1, -2, 0}, b);
        assertEquals(-2, Kernel.readInt(b, 1));

        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8};
        InputStream slow = new ByteArrayInputStream(data) {
            @Override
            public synchronized int read(byte[] buf, int off, int len) {
                // Returns at most 3 bytes per read, so readStreamData must loop: the 8 bytes
                // arrive as 3 + 3 + 2.
                return super.read(buf, off, Math.min(len, 3));
            }
        };
        byte[] got = new byte[10];
        Kernel.readStreamData(slow, got, 2, 8);
        assertArrayEquals(data, Arrays.copyOfRange(got, 2, 10));
        // Asking for 10 bytes from an 8-byte stream throws instead of returning a short buffer.
        assertThrows(EOFException.class, () -> Kernel.readStreamData(new ByteArrayInputStream(data), got, 0, 10));

        Host.app();
        assertEquals(128, Kernel.instance.loadBitmap(R.drawable.play).getWidth());
    }
}

/*
 * Tests kernel scenes and views without the loop running: each test calls load, doActions,
 * touches, layout and drawing itself, then reads the scene's fields. It covers the splash header's
 * placement and one-shot timer, the menu's button row and click rule, the information scene's bar
 * and scroll view, parallax layers that wrap, and the scaling and alignment of AdvancedImageView.
 */
package com.fenvotor.android.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.sytetix.android.colorslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ScenesTest {

    /**
     * The play drawable's colour at the sampled pixels, used to tell where that image was drawn.
     */
    static final int PLAY_COLOR = 0xFFC43C00;

    @Test
    public void splashPlacesItsHeaderAndSwitchesOnceAfterItsTimer() throws Exception {
        Host.app();
        Kernel k = Kernel.instance;
        Scene next = new Scene();
        SplashScene splash = new SplashScene();
        splash.setHeader(R.drawable.play, 0.5f, 1, 0);
        splash.setTimer(100, next);
        splash.load();
        // A header half the screen wide starts at a quarter of the width, so it is centred: on a
        // 480-wide screen it is 240 wide at x 120.
        assertEquals(k.width / 4f, splash.head_left, 0.01);
        assertEquals(k.width / 2, splash.bm_header.getWidth());

        // Before the 100 ms have passed, doActions sets no next scene; after a 150 ms sleep it
        // does.
        splash.doActions();
        assertNotSame(next, k.next_scene);
        Thread.sleep(150);
        splash.doActions();
        assertSame(next, k.next_scene);
        k.setScene(null);
        // With next_scene cleared, a later doActions leaves it null, so the timer fires only once.
        splash.doActions();
        assertNull(k.next_scene);
    }

    private void touch(MenuScene menu, ImageButton from, ImageButton to) {
        // Begins at the centre of one button and ends at the centre of the other.
        menu.touchesBeganAtPoint((from.left + from.right) / 2, (from.top + from.bottom) / 2);
        menu.touchesEndedAtPoint((to.left + to.right) / 2, (to.top + to.bottom) / 2);
    }

    @Test
    public void menuPutsItsButtonsInOneRowAndClicksOnlyWhereATouchBeginsAndEnds() {
        Host.app();
        int[] clicked = {-1};
        MenuScene menu = new MenuScene() {
            @Override
            public void buttonClick(int index) {
                clicked[0] = index;
            }
        };
        menu.addButton(R.drawable.practice);
        menu.addButton(R.drawable.play);
        menu.load();
        ImageButton first = menu.buttons.get(0), second = menu.buttons.get(1);
        assertTrue(first.left > 0 && first.right < second.left && second.right < Kernel.instance.width);
        assertEquals(first.top, second.top, 0);
        assertTrue(second.bottom < Kernel.instance.height);

        // A touch that begins on the second button but ends on the first clicks nothing; beginning
        // and ending on the second clicks index 1.
        touch(menu, second, first);
        assertEquals(-1, clicked[0]);
        touch(menu, second, second);
        assertEquals(1, clicked[0]);
    }

    @Test
    public void informationSceneHasItsBarAboveTheScrollViewAndGoesBack() {
        Host.app();
        Kernel k = Kernel.instance;
        Scene back = new Scene();
        InformationScene info = new InformationScene();
        info.setNavigationBar(R.drawable.play);
        info.navigationBar.setTitle("Info");
        info.navigationBar.setButton(back);
        // Set by hand because no loop is running here; the scene's views then sit at indexes 2 and
        // 3, bar first.
        k.scene = info;
        info.loadView(k.layout);
        assertSame(info.navigationBar, k.layout.getChildAt(2));
        assertSame(info.scrollView, k.layout.getChildAt(3));

        k.layout.requestLayout();
        ShadowLooper.idleMainLooper();
        // After a layout pass the scroll view starts right below the bar.
        assertEquals(info.navigationBar.bar_h, info.scrollView.getTop());
        Bitmap bar = ((BitmapDrawable) info.navigationBar.background.getBackground()).getBitmap();
        assertEquals(PLAY_COLOR, bar.getPixel(0, 0));
        // The back button asks for the scene that was given to setButton.
        info.navigationBar.button_back.performClick();
        assertSame(back, k.next_scene);
    }

    @Test
    public void parallaxLayersWrapAndTheImageIsScaledAndAligned() {
        Activity app = Host.app();
        BackgroundParallax parallax = new BackgroundParallax(app);
        parallax.layout(0, 0, 100, 50);
        Bitmap layer = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);
        parallax.addLayer(layer, 30);
        parallax.addLayer(layer, -30);
        for (int i = 0; i < 4; i++)
            parallax.doFrame();
        // At width 100, four frames move layer 0 by 4 × 30 = 120, which wraps to 20, and layer 1
        // by -120, which wraps to 80.
        assertEquals(20, parallax.layer_x[0], 0.01);
        assertEquals(80, parallax.layer_x[1], 0.01);

        AdvancedImageView image = new AdvancedImageView(app);
        image.setImageResource(R.drawable.play);
        image.setScale(0.5f);
        image.setHorizontalAlign(AdvancedImageView.RIGHT);
        image.setVerticalAlign(AdvancedImageView.BOTTOM);
        image.setLayout(0, 0, 200, 300);
        Bitmap screen = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        image.onDraw(new Canvas(screen));
        // 100 x 100 in the bottom right corner
        assertEquals(PLAY_COLOR, screen.getPixel(102, 202));
        // Right and bottom alignment put the image's top-left corner at (200 - 100, 300 - 100) =
        // (100, 200); the two samples sit just inside and just outside that corner.
        assertEquals(0, screen.getPixel(97, 197));
    }
}

package com.fenvotor.android.kernel;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sytetix.android.colorslib.App;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.function.Predicate;

/**
 * The host's part in tests: starts App, gives its Kernel a surface over a Bitmap so that Kernel's
 * own loop runs, waits for the loop's scene switches, and sends touches.
 */
public class Host {

    public static App app() {
        // setup() runs onCreate and the later lifecycle steps, so Kernel.instance is set by the
        // time this returns.
        return Robolectric.buildActivity(App.class).setup().get();
    }

    /** Starts the loop on a screen Bitmap of the Kernel's size and returns that Bitmap. */
    public static Bitmap start() {
        Kernel k = Kernel.instance;
        Bitmap screen = Bitmap.createBitmap(k.width, k.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        // In this proxy, lockCanvas returns the Bitmap's canvas and every other method returns
        // null.
        k.holder = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? canvas : null);
        // Starts the kernel's loop, as the platform does when a surface appears.
        k.surfaceCreated(k.holder);
        return screen;
    }

    /** Runs the main looper until the loop shows a scene of that type, with its views. */
    public static <T extends Scene> T waitFor(Class<T> type) throws InterruptedException {
        return type.cast(waitFor(type::isInstance));
    }

    /** Runs the main looper until the loop shows a scene that passes, with its views. */
    public static Scene waitFor(Predicate<Scene> shown) throws InterruptedException {
        Kernel k = Kernel.instance;
        // Up to 500 tries of 20 ms, about 10 seconds; both the scene test and scene_ok must hold.
        for (int i = 0; i < 500 && !(shown.test(k.scene) && k.scene_ok); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("the scene never came", shown.test(k.scene) && k.scene_ok);
        // One last idle runs whatever the switch posted to the main looper.
        ShadowLooper.idleMainLooper();
        return k.scene;
    }

    /** A touch that begins at (x0, y0) and ends at (x1, y1). */
    public static void touch(float x0, float y0, float x1, float y1) {
        Kernel k = Kernel.instance;
        // Down, then up, both at time 0; for MenuScene, the end point decides whether a click
        // happens.
        k.onTouch(k, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        k.onTouch(k, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** The scene that the loop switches to next. */
    public static Scene next() {
        return Kernel.instance.next_scene;
    }

    public static SoundPool soundPool() {
        // Read by reflection from a private static field, so renaming that field breaks these
        // tests.
        return ReflectionHelpers.getStaticField(SoundManager.class, "mSoundPool");
    }

    /** Stops the loop's frames (it keeps switching scenes), so a test can step a scene itself. */
    public static void pause() {
        // Kernel.instance is null once the app has finished, as AppTest shows.
        if (Kernel.instance != null)
            Kernel.instance.bPause = true;
    }
}

/*
 * Tests SoundManager's static play and stop calls and its teardown against Robolectric's SoundPool
 * shadow, extended to record stops, unloads and releases. A sound is played by its index in the
 * array given to initSounds, so index 1 of red, green and blue is green.
 */
package com.fenvotor.android.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import com.sytetix.android.colorslib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SoundManagerTest.RecordingSoundPool.class)
public class SoundManagerTest {

    /** Robolectric's SoundPool (sound ids 1, 2, 3..., every stream 1), also recording stops, unloads and releases. */
    @Implements(SoundPool.class)
    public static class RecordingSoundPool extends ShadowSoundPool {
        /**
         * Static, so the test reads them through the shadow class.
         */
        static List<Integer> stopped = new ArrayList<>(), unloaded = new ArrayList<>();
        static int released;

        @Implementation
        protected void stop(int streamID) {
            stopped.add(streamID);
        }

        @Implementation
        protected boolean unload(int soundID) {
            unloaded.add(soundID);
            return true;
        }

        @Implementation
        protected void release() {
            released++;
        }
    }

    @Test
    public void playsByIndexStopsTheLoopedStreamAndReleasesThePool() {
        Context context = RuntimeEnvironment.getApplication();
        SoundManager sounds = SoundManager.getInstance();
        sounds.initSounds(context, new int[]{R.raw.red, R.raw.green, R.raw.blue});
        ShadowSoundPool pool = shadowOf(Host.soundPool());
        SoundManager.playSound(1);
        assertTrue(pool.wasResourcePlayed(R.raw.green));
        SoundManager.playLoopedSound(2);
        // A loop count of -1 makes SoundPool repeat the stream until it is stopped.
        assertEquals(-1, pool.getResourcePlaybacks(R.raw.blue).get(0).loop);

        // Index 2 names the looped sound; the manager stops the stream it got from playing it.
        SoundManager.stopSound(2);
        assertEquals("the looped stream, not blue's sound id 3", Arrays.asList(1), RecordingSoundPool.stopped);
        sounds.unloadSounds();
        // Unloads run from the last sound to the first, then the pool is released once.
        assertEquals(Arrays.asList(3, 2, 1), RecordingSoundPool.unloaded);
        assertEquals(1, RecordingSoundPool.released);

        sounds.initSounds(context, new int[]{R.raw.red});
        SoundManager.cleanup();
        // cleanup after a second init releases that new pool as well.
        assertEquals(2, RecordingSoundPool.released);
    }
}

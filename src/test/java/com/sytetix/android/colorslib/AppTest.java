/*
 * Runs the whole app under Robolectric and drives the Kernel's loop with Host. It checks the path
 * from the loading logo to the menu, the menu opening the game in each mode, the back key going to
 * the menu and then to the please scene, practice and scored rounds, and when the banner shows.
 * Most tests reach the menu through atMenu, which pauses the frames, so the test calls doActions
 * and doPaint itself and timing does not depend on the loop thread.
 */
package com.sytetix.android.colorslib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.View;

import com.fenvotor.android.ad.AdLayer;
import com.fenvotor.android.kernel.Host;
import com.fenvotor.android.kernel.Kernel;
import com.fenvotor.android.kernel.MenuScene;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @After
    public void pauseLoop() {
        Host.pause();
    }

    /** App with its loop at the menu; the frames are paused, so the test steps the scenes. */
    private App atMenu() throws InterruptedException {
        App app = Host.app();
        // Set before the loop starts, so the first scene is the menu and the loading scene is
        // skipped.
        Kernel.instance.setScene(App.menu);
        Host.start();
        Host.waitFor(MenuScene.class);
        Host.pause();
        return app;
    }

    /** Touches the menu's Practice (0) or Play (1) button: two in a row, across the middle. */
    private void tapMenu(int button) {
        // 28% or 72% of the width at half height lands on the practice or the play button of the
        // menu's single row; on a 480-wide screen x is about 134 or 346.
        float x = Kernel.instance.width * (button == 0 ? 0.28f : 0.72f);
        float y = Kernel.instance.height / 2f;
        Host.touch(x, y, x, y);
    }

    private void tap(RectF r) {
        Host.touch(r.centerX(), r.centerY(), r.centerX(), r.centerY());
    }

    private void backKey(App app) {
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /**
     * Draws one frame into a fresh screen-sized bitmap so its pixels can be checked.
     */
    private Bitmap paint(GameScene game) {
        Bitmap screen = Bitmap.createBitmap(game.width, game.height, Bitmap.Config.ARGB_8888);
        game.doPaint(new Canvas(screen));
        return screen;
    }

    @Test
    public void startShowsTheLogoThenTheMenu() throws Exception {
        Host.app();
        Bitmap screen = Host.start();
        Host.waitFor(LoadingScene.class);
        int x = screen.getWidth() / 2, y = screen.getHeight() / 2;
        // The loop draws on its own thread, so the test polls the centre pixel for up to 100 × 20
        // ms.
        for (int i = 0; i < 100 && screen.getPixel(x, y) != 0xFFFF8C1A; i++)
            Thread.sleep(20);
        assertEquals("the logo's colour", 0xFFFF8C1A, screen.getPixel(x, y));
        assertSame(App.menu, Host.waitFor(MenuScene.class));
    }

    @Test
    public void menuOpensPracticeAndGameAgainAndBackKeyOpensPleaseScene() throws Exception {
        App app = atMenu();
        tapMenu(0);
        assertEquals(GameScene.MODE_PRACTICE, Host.waitFor(GameScene.class).mode);
        // Back from either mode returns to the menu; back on the menu then opens the please scene
        // with the ad layer visible.
        backKey(app);
        Host.waitFor(MenuScene.class);
        tapMenu(1);
        assertEquals(GameScene.MODE_GAME, Host.waitFor(GameScene.class).mode);
        backKey(app);
        Host.waitFor(MenuScene.class);
        backKey(app);
        Host.waitFor(PleaseScene.class);
        assertEquals(View.VISIBLE, AdLayer.getInstance().getVisibility());
    }

    @Test
    public void practiceNamesAndSoundsTheTouchedColourForTwoSeconds() throws Exception {
        atMenu();
        tapMenu(0);
        GameScene game = Host.waitFor(GameScene.class);
        // Box 3 should give index 3's name and sound, that is YELLOW.
        tap(game.boxes[3].rect);
        assertEquals(GameData.color_names[3], game.color_name);
        assertTrue(shadowOf(Host.soundPool()).wasResourcePlayed(GameData.game_sounds[3]));
        paint(game);
        assertNotNull(game.color_name);
        // Taking 2001 ms off color_timer lets the two seconds pass without waiting, so the next
        // paint clears the name.
        game.color_timer -= 2001;
        paint(game);
        assertNull(game.color_name);
    }

    /**
     * Taps the first box whose colour is, or for a wrong answer is not, the asked colour, so the
     * board needs at least one of each.
     */
    private void answer(GameScene game, boolean right) {
        for (Box b : game.boxes)
            if ((b.color == game.quest_color) == right) {
                tap(b.rect);
                return;
            }
    }

    @Test
    public void gameScoresTheNamedColourAndStartsANewRound() throws Exception {
        atMenu();
        tapMenu(1);
        GameScene game = Host.waitFor(GameScene.class);
        ShadowSoundPool pool = shadowOf(Host.soundPool());
        int word = GameData.game_sounds[game.quest_color];
        // The word is not heard after MAX_PRE_WORD_DELAY - 1 steps and is heard on the step that
        // reaches the delay.
        for (int i = 1; i < game.MAX_PRE_WORD_DELAY; i++)
            game.doActions();
        assertFalse(pool.wasResourcePlayed(word));
        game.doActions();
        assertTrue(pool.wasResourcePlayed(word));

        answer(game, true);
        assertTrue(pool.wasResourcePlayed(R.raw.yes));
        assertEquals(1, game.score);
        Bitmap screen = paint(game);
        assertEquals("happy face", 0xFF22B14C, screen.getPixel((int) game.face.centerX(), (int) game.face.centerY()));

        // Steps through the answer delay and the pre-word delay, so a new round has asked its
        // colour before the wrong answer is given.
        for (int i = 0; i < game.MAX_ANSWER_DELAY + game.MAX_PRE_WORD_DELAY; i++)
            game.doActions();
        answer(game, false);
        assertTrue(pool.wasResourcePlayed(R.raw.no));
        assertEquals(1, game.score);
        screen = paint(game);
        assertEquals("sad face", 0xFFE02020, screen.getPixel((int) game.face.centerX(), (int) game.face.centerY()));
    }

    @Test
    public void backImageReturnsToTheMenu() throws Exception {
        atMenu();
        tapMenu(1);
        GameScene game = Host.waitFor(GameScene.class);
        // The touch begins at (5, 5) but ends near the bottom centre, so the game stays; the sleep
        // gives the loop time to switch if it were going to.
        Host.touch(5, 5, game.width / 2f, game.height - 5);
        Thread.sleep(200);
        assertSame("a touch ending off the image stays", game, Kernel.instance.scene);
        Host.touch(5, 5, 5, 5);
        assertSame(App.menu, Host.waitFor(MenuScene.class));
    }

    @Test
    public void pleaseSceneEndsTheAppOnItsSecondButtonAndTheBackKey() {
        App app = Host.app();
        // No loop runs in this test, so back only queues the please scene; the test loads and
        // drives that scene itself.
        App.menu.back();
        PleaseScene please = (PleaseScene) Host.next();
        please.load();
        assertTrue("the message is wrapped", please.lines.length > 1);
        please.doPaint(new Canvas(Bitmap.createBitmap(please.width, please.height, Bitmap.Config.ARGB_8888)));
        please.touchesEndedAtPoint(please.buttons[0].centerX(), please.buttons[0].centerY());
        assertFalse(app.isFinishing());
        // Only the second button finishes the activity, and it also clears Kernel.instance.
        please.touchesEndedAtPoint(please.buttons[1].centerX(), please.buttons[1].centerY());
        assertTrue(app.isFinishing());
        assertNull(Kernel.instance);

        app = Host.app();
        App.menu.back();
        // Set by hand so that the back key reaches the please scene, which ends the app too.
        Kernel.instance.scene = Host.next();
        backKey(app);
        assertTrue(app.isFinishing());
        assertNull(Kernel.instance);
    }

    @Test
    public void bannerShowsOnTheGameAndHidesOnTheMenu() throws Exception {
        atMenu();
        AdLayer ads = AdLayer.getInstance();
        // The banner is hidden on the menu and shown in the game, where it is 50 high.
        assertEquals(View.INVISIBLE, ads.getVisibility());
        tapMenu(1);
        Host.waitFor(GameScene.class);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertEquals(50, AdLayer.getAdHeight());
    }
}

/*
 * Sets up the app at launch: creates the shared Kernel, gives it this activity's assets and
 * resources and a frame rate of 40, lays the ad layer over the Kernel's layout, and wires the
 * scenes together. The loading scene is shown first and hands on to the menu. The menu's buttons
 * open the game scene in one of its two modes, and its back action opens the please scene. Key
 * presses go to the Kernel first and reach the Activity's default handling only when the Kernel
 * returns false.
 */
package com.sytetix.android.colorslib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.fenvotor.android.ad.AdLayer;
import com.fenvotor.android.kernel.Kernel;
import com.fenvotor.android.kernel.MenuScene;
import com.fenvotor.android.kernel.Util;

/**
 * The launcher activity: builds the Kernel, the ad layer and the scenes, and starts with the
 * LoadingScene, which hands on to the menu.
 */
public class App extends Activity {

    public static boolean ADS = true;
    public static boolean VIDEO_ADS = false;

    public static MenuScene menu;
    /**
     * Loaded by the menu's first load at the screen size and kept afterwards, because the null
     * check skips any later reload.
     */
    public static Bitmap background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // createInstance must run before Kernel.instance is read, and the Kernel must exist before
        // the ad layer is given it as listener and added to its layout.
        Kernel.createInstance(this, true);
        Kernel kernel = Kernel.instance;
        kernel.setActivity(this);
        kernel.setAssetManager(getAssets());
        kernel.setResources(getResources());
        kernel.setFrameRate(40);

        AdLayer.init(this, "{\"admob-banner\":\"ca-app-pub-3940256099942544/6300978111\","
                + "\"admob-interstitial\":\"ca-app-pub-3940256099942544/1033173712\"}");
        AdLayer.setAdListener(kernel);
        kernel.layout.addView(AdLayer.getInstance(this), new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Static, so every PleaseScene shares it: the message, then the two button labels; AppTest
        // shows that the second button ends the app.
        PleaseScene.txt = new String[]{"Thank you for playing and learning the colours with us!", "Thanks!", "Exit"};

        LoadingScene loading = new LoadingScene();
        loading.setBackgroundColor(Color.WHITE);
        // Final because the anonymous menu below captures both scenes.
        final GameScene game = new GameScene();
        final PleaseScene please = new PleaseScene();
        // AppTest shows that the ad layer is visible once this scene is on.
        please.showAd = true;

        menu = new MenuScene() {
            @Override
            public void load() {
                super.load();
                // GameScene draws the background over the whole screen, whose size is known now.
                if (background == null)
                    background = Util.loadResizedBitmap(getAssets(), "background.png", width, height);
            }

            @Override
            public void buttonClick(int index) {
                // Index 0 is the first button added below (practice); any other index, here only
                // 1, starts the scored game.
                game.setMode((index == 0) ? GameScene.MODE_PRACTICE : GameScene.MODE_GAME);
                Kernel.instance.setScene(game);
            }

            @Override
            public boolean back() {
                Kernel.instance.setScene(please);
                // Returning true marks the key as handled, so onKeyDown does not fall through to
                // the Activity and the app is not closed from the menu.
                return true;
            }
        };
        menu.setBackgroundColor(0xFFE6D5F2);
        menu.addButton(R.drawable.practice);
        menu.addButton(R.drawable.play);
        loading.setNext(menu);

        kernel.setScene(loading);
        setContentView(kernel.layout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The || short-circuits, so the Activity sees the key only when the Kernel leaves it
        // unhandled.
        return Kernel.instance.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}

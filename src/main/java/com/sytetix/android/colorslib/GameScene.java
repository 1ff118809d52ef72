/*
 * Runs a colour-naming game on twelve coloured boxes in two modes. In practice mode, touching a
 * box shows its colour name for two seconds and plays that box's sound. In game mode, doActions
 * counts down once per tick through the pre-word, word and answer states. After a short pause the
 * asked colour's sound plays, and a touch during the word state is scored against that colour. The
 * result face and score then show until the next round reshuffles the colours. The mode, state,
 * countdown, asked colour and touched box are fields shared by the paint, tick and touch
 * callbacks.
 */
package com.sytetix.android.colorslib;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import com.fenvotor.android.kernel.Kernel;
import com.fenvotor.android.kernel.Scene;
import com.fenvotor.android.kernel.SoundManager;
import com.fenvotor.android.kernel.Util;

import java.util.Random;

public class GameScene extends Scene {

    /**
     * Countdowns measured in doActions ticks: the word state refills MAX_WORD_DELAY, the pause
     * before the sound uses MAX_PRE_WORD_DELAY, and the result display uses MAX_ANSWER_DELAY.
     */
    public final int MAX_WORD_DELAY = 200;
    public final int MAX_PRE_WORD_DELAY = 10;
    public final int MAX_ANSWER_DELAY = 100;

    /**
     * Game-mode states held in state; ST_PRE_WORD is 0, the field's default, so a fresh scene
     * starts in the pause.
     */
    final byte ST_PRE_WORD = 0;
    final byte ST_WORD = 1;
    final byte ST_ANSWER = 2;

    public final static int MODE_PRACTICE = 0;
    public final static int MODE_GAME = 1;

    Paint paint;
    Random rand;

    Box[] boxes;

    RectF face;
    Bitmap[] bmp_faces;

    /**
     * Index of the box whose colour is named on screen; that box's colour picks the text paint in
     * doPaint.
     */
    int touched_box;
    int quest_color;

    int score;
    String st_score;

    boolean answer_ok;
    int word_delay;
    int mode;
    byte state;

    float x_color, y_color;
    String color_name;
    long color_timer;

    Shader shader;

    Bitmap backbutton;
    boolean pressedBack;

    public static String admobID;

    public GameScene() {
        showAd = true;
        paint = new Paint();
        rand = new Random();
    }

    @Override
    public void load() {
        super.load();
        shader = new RadialGradient(0, 0, height, Color.WHITE, 0xFFEBBEF7, Shader.TileMode.CLAMP);
        loadResources();
        initSounds();
    }

    public void initSounds() {
        SoundManager.getInstance().initSounds(Kernel.instance.activity, GameData.game_sounds);
    }

    public void playSound(int n) {
        SoundManager.playSound(n);
    }

    @Override
    public void unload() {
        super.unload();

        // Releases the face bitmaps created in loadResources; load rebuilds them through
        // loadResources.
        bmp_faces[0].recycle();
        bmp_faces[0] = null;
        bmp_faces[1].recycle();
        bmp_faces[1] = null;
        bmp_faces = null;

        if (backbutton != null)
            backbutton.recycle();
        backbutton = null;

        SoundManager.getInstance().unloadSounds();
    }

    public void loadResources() {
        // This local height excludes the ad area and shadows the scene field for all the layout
        // below.
        int height = Kernel.instance.height_noad;

        float ancho = width * 0.9f;
        float alto = height * 0.7f;

        float c_ancho = ancho * 0.3f;
        float c_alto = alto * 0.22f;

        float esp_x = ancho * 0.05f;
        float esp_y = ancho * 0.04f;

        boxes = new Box[12];

        float c_x = (width - ancho) / 2;
        float f_x = c_x + ancho;
        float a_x = c_x;
        float a_y = height * 0.2f;

        // lay the boxes out row by row, wrapping when past the right edge
        float x = a_x, y = a_y;
        // With width W each step is 0.27W + 0.045W = 0.315W starting at 0.05W, so boxes start at
        // 0.05W, 0.365W and 0.68W. The next x, 0.995W, passes the right edge at 0.95W and wraps,
        // giving three columns and four rows.
        for (int i = 0; i < 12; i++) {
            boxes[i] = new Box(x, y, x + c_ancho, y + c_alto);
            boxes[i].setColor(i);

            x += c_ancho + esp_x;
            if (x > f_x) {
                x = a_x;
                y += c_alto + esp_y;
            }
        }

        x_color = width / 2;
        y_color = alto * 0.18f;

        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStrokeWidth(1 + width / 300);
        paint.setTextSize(alto * 0.12f);

        // The face image is a square with the smaller side of the box area, centred by splitting
        // the leftover space evenly on each axis.
        float side = (ancho < alto) ? ancho : alto;
        float marg_x = (ancho - side) / 2;
        float marg_y = (alto - side) / 2;

        face = new RectF(
                c_x + marg_x, a_y + marg_y,
                f_x - marg_x, a_y + alto - marg_y
        );

        AssetManager am = Kernel.instance.assetManager;

        bmp_faces = new Bitmap[2];
        bmp_faces[0] = Util.loadResizedBitmap(am, "cara_ok.png", side);
        bmp_faces[1] = Util.loadResizedBitmap(am, "cara_ko.png", side);

        // The first question is set up here only if setMode chose MODE_GAME before load ran.
        if (mode == MODE_GAME)
            nextWord();

        backbutton = Util.loadResizedBitmap(am, "back.png", c_ancho * 0.7f);
    }

    @Override
    public void doPaint(Canvas c) {
        paint.setAntiAlias(false);
        c.drawBitmap(App.background, 0, 0, null);
        paint.setAntiAlias(true);

        c.drawBitmap(backbutton, 0, 0, null);

        // In the answer state, the score tinted green or red by the result, plus the matching
        // face, replace the boxes.
        if ((mode == MODE_GAME) && (state == ST_ANSWER)) {

            paint.setColor((answer_ok) ? Color.GREEN : Color.RED);
            paint.setStyle(Paint.Style.FILL);
            c.drawText(st_score, x_color, y_color, paint);

            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            c.drawText(st_score, x_color, y_color, paint);

            c.drawBitmap(bmp_faces[(answer_ok) ? 0 : 1], face.left, face.top, paint);

        } else {
            for (int i = 11; i >= 0; i--)
                boxes[i].draw(c);

            if (color_name != null) {
                // The name is filled in the colour of boxes[touched_box] and then outlined in
                // black using the same text and position.
                paint.setColor(GameData.colors[boxes[touched_box].color]);
                paint.setStyle(Paint.Style.FILL);
                c.drawText(color_name, x_color, y_color, paint);

                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);
                c.drawText(color_name, x_color, y_color, paint);

                // Only practice mode expires the name, two seconds after the touch; in game mode
                // doActions clears and replaces it.
                if ((mode == MODE_PRACTICE) && (System.currentTimeMillis() - color_timer > 2000)) {
                    color_name = null;
                }
            }
        }
    }

    @Override
    public void doActions() {

        if (mode == MODE_GAME) {
            switch (state) {
                // Pause state: when the countdown reaches zero, the sound indexed by the asked
                // colour number plays and the word state begins.
                case ST_PRE_WORD:
                    word_delay--;
                    if (word_delay <= 0) {
                        playSound(quest_color);
                        word_delay = MAX_WORD_DELAY;
                        state = ST_WORD;
                    }
                    break;

                // The word state only refills its countdown; the round waits for a touch to move
                // on.
                case ST_WORD:
                    word_delay--;
                    if (word_delay <= 0)
                        word_delay = MAX_WORD_DELAY;
                    break;

                // After the result display, nextWord starts the next round with reshuffled
                // colours.
                case ST_ANSWER:
                    word_delay--;
                    if (word_delay <= 0) {
                        color_name = null;
                        nextWord();
                    }
                    break;
            }
        }
    }

    @Override
    public void touchesBeganAtPoint(float x, float y) {
        // back() runs only when a touch both begins and ends inside the back image at the top-left
        // corner.
        pressedBack = false;

        if ((x < backbutton.getWidth()) && (y < backbutton.getHeight()))
            pressedBack = true;

        // Boxes are tested from last to first, and the break stops at the first hit, so one touch
        // acts on at most one box.
        for (int i = 11; i >= 0; i--)
            if (boxes[i].isTouched(x, y)) {

                switch (mode) {
                    case MODE_PRACTICE:
                        touched_box = i;
                        color_name = GameData.color_names[i];
                        color_timer = System.currentTimeMillis();

                        playSound(i);
                        break;
                    case MODE_GAME:
                        // Touches outside the word state are ignored in game mode, so each round
                        // takes one answer.
                        if ((state == ST_WORD)) {
                            if (boxes[i].color == quest_color) {
                                playSound(GameData.yes_sounds[rand.nextInt(GameData.yes_sounds.length)]);
                                answer_ok = true;
                                // Only a correct answer adds a point; a wrong one leaves the score
                                // unchanged.
                                refreshScore(1, false);
                            } else {
                                playSound(GameData.no_sounds[rand.nextInt(GameData.no_sounds.length)]);
                                answer_ok = false;
                            }
                            state = ST_ANSWER;
                            word_delay = MAX_ANSWER_DELAY;
                        }
                        break;
                }
                break;
            }
    }

    @Override
    public void touchesEndedAtPoint(float x, float y) {
        if (pressedBack)
            if ((x < backbutton.getWidth()) && (y < backbutton.getHeight())) {
                back();
            }
    }

    /**
     * Game mode resets the score to zero, which also fills st_score for the answer screen, and
     * sets the pause before the first sound.
     */
    public void setMode(int mode) {
        this.mode = mode;

        if (mode == MODE_GAME) {
            refreshScore(0, true);
            word_delay = MAX_PRE_WORD_DELAY;
        }
    }

    /**
     * Colours are reshuffled before a random box is chosen, so both the asked colour and its
     * position change each round.
     */
    public void nextWord() {
        state = ST_PRE_WORD;
        word_delay = MAX_PRE_WORD_DELAY;

        reOrder();

        touched_box = rand.nextInt(12);
        quest_color = boxes[touched_box].color;
        color_name = GameData.color_names[quest_color];
    }

    /**
     * Builds a random permutation of colour numbers 0 to boxes.length-1 by rejection sampling. b
     * starts as the identity, and each box draws random indices until it finds one not yet marked
     * -1, then takes that colour and marks it. Every colour is therefore used exactly once, and
     * later boxes retry more often because the pool size stays fixed.
     */
    public void reOrder() {
        byte[] b = new byte[boxes.length];

        for (int i = boxes.length - 1; i >= 0; i--)
            b[i] = (byte) i;

        int size = boxes.length;
        int ind = 0;

        // random permutation: pick unused colours, marking taken ones with -1
        for (int i = boxes.length - 1; i >= 0; i--) {
            do {
                ind = rand.nextInt(size);
            }
            while (b[ind] == -1);

            boxes[i].setColor(b[ind]);
            b[ind] = -1;
        }
    }

    /**
     * Adds s after an optional reset and rebuilds the display text; for example, a score of 3 plus
     * 1 gives "SCORE: 4".
     */
    public void refreshScore(int s, boolean reset) {
        if (reset)
            score = 0;

        score += s;
        st_score = "SCORE: " + score;
    }

    @Override
    public boolean back() {
        Kernel.instance.setScene(App.menu);
        return true;
    }
}

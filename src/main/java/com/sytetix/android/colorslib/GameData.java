package com.sytetix.android.colorslib;

/**
 * The game's twelve colours, their names and sounds. game_sounds holds the colours' sounds in the
 * same order, then the "yes" and "no" sounds that yes_sounds and no_sounds point at.
 */
public class GameData {

    /**
     * colors, color_names and the first twelve game_sounds share one index per colour, so all
     * three must keep the same order.
     */
    public static final int[] colors = {
            0xFFFF0000, 0xFF00A000, 0xFF0000FF, 0xFFFFFF00,
            0xFFFF8000, 0xFF800080, 0xFFFF69B4, 0xFF8B4513,
            0xFF000000, 0xFFFFFFFF, 0xFF808080, 0xFF00BFFF
    };

    public static final String[] color_names = {
            "RED", "GREEN", "BLUE", "YELLOW",
            "ORANGE", "PURPLE", "PINK", "BROWN",
            "BLACK", "WHITE", "GREY", "LIGHT BLUE"
    };

    public static final int[] game_sounds = {
            R.raw.red, R.raw.green, R.raw.blue, R.raw.yellow,
            R.raw.orange, R.raw.purple, R.raw.pink, R.raw.brown,
            R.raw.black, R.raw.white, R.raw.grey, R.raw.light_blue,
            R.raw.yes, R.raw.no
    };

    /**
     * Indexes into game_sounds, not sound ids: 12 is R.raw.yes and 13 is R.raw.no.
     */
    public static final int[] yes_sounds = {12};
    public static final int[] no_sounds = {13};
}

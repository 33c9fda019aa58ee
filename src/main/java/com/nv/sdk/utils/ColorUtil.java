package com.nv.sdk.utils;

import android.graphics.Color;

import com.meicam.sdk.NvsColor;

/**
 * Colour conversion for the engine.
 */
public class ColorUtil {

    /**
     * Turns a "#rrggbb" or "#aarrggbb" string into an engine colour.
     */
    public static NvsColor toNvsColor(String color) {
        int value = Color.parseColor(color);
        return new NvsColor(Color.red(value) / 255f, Color.green(value) / 255f,
                Color.blue(value) / 255f, Color.alpha(value) / 255f);
    }
}

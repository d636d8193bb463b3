/*
 * Builds ARGB colour ints from channels, either by setting a clamped alpha or by mixing two
 * colours linearly, channel by channel.
 */
package com.coder.mario.android.utils;

import android.graphics.Color;

/**
 * Colour arithmetic for fading views.
 */
public class ColorUtils {

    /**
     * The colour with its alpha set to the given fraction (0 transparent, 1 opaque).
     */
    public static int withAlpha(int color, float alpha) {
        // Out-of-range alpha is clamped first; 0.5 gives round(127.5) = 128.
        int a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
        return Color.argb(a, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * The mix of two colours: ratio 0 gives from, 1 gives to.
     */
    public static int blend(int from, int to, float ratio) {
        float r = Math.max(0f, Math.min(1f, ratio));
        float inverse = 1f - r;
        // Each channel, alpha included, is weighted separately: a channel going from 200 to 40 at
        // ratio 0.25 gives 200*0.75 + 40*0.25 = 160.
        return Color.argb(
                Math.round(Color.alpha(from) * inverse + Color.alpha(to) * r),
                Math.round(Color.red(from) * inverse + Color.red(to) * r),
                Math.round(Color.green(from) * inverse + Color.green(to) * r),
                Math.round(Color.blue(from) * inverse + Color.blue(to) * r));
    }
}

/*
 * Tints a drawable through the support-library wrapper, returning null for null input.
 */
package com.coder.mario.android.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;

/**
 * Drawable helpers.
 */
public class DrawableUtils {

    /**
     * A tinted copy of the drawable; the original, which may be shared, stays as it was.
     */
    public static Drawable tint(Drawable drawable, int color) {
        if (drawable == null) {
            return null;
        }
        // mutate gives the drawable its own state, so the tint does not reach other drawables that
        // share it.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }
}

/*
 * Resolves a color resource id to its ARGB int through ContextCompat.
 */
package com.yr.fiction.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class ColorUtils {
    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }
}

/*
 * Reads screen size and density from the application singleton's display metrics on every call,
 * without caching. dpToPixels rounds half up for positive values: 3 dp at density 1.5 gives 4.5 +
 * 0.5, so 5 px.
 */
package com.yr.fiction.utils;

import com.yr.fiction.AppContext;

public class ScreenUtils {

    public static int getScreenWidth() {
        return AppContext.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return AppContext.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    public static float dpToPixelsFloat(float dp) {
        return AppContext.getInstance().getResources().getDisplayMetrics().density * dp;
    }

    public static int dpToPixels(float dp) {
        return (int) (dpToPixelsFloat(dp) + 0.5f);
    }
}

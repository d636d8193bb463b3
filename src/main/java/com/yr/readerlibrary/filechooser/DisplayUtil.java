/*
 * Converts dp to pixels and caches the screen size, reading density and display size from the
 * application context once, when the class first loads. Later dpToPx calls reuse the cached
 * density.
 */
package com.yr.readerlibrary.filechooser;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;

import com.yr.readerlibrary.AppContext;

public class DisplayUtil {
    public static float density = 1;
    public static Point screenSize = new Point();

    static {
        // AppContext.context must already be set before this class is first touched, because this
        // static block reads it.
        density = AppContext.context.getResources().getDisplayMetrics().density;
        initDisplay();
    }

    public static int dpToPx(float dp) {
        // Rounds up, so a fractional pixel counts as a whole one: at density 1.5, 10.1 dp gives
        // ceil(15.15) = 16.
        return (int) Math.ceil(density * dp);
    }

    public static void initDisplay() {
        try {
            WindowManager wm = ((WindowManager) AppContext.context.getSystemService(Context.WINDOW_SERVICE));
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    // Display.getSize is only available from API 13, so older devices fall back to
                    // the deprecated width and height getters.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
                        screenSize.set(display.getWidth(), display.getHeight());
                    } else {
                        display.getSize(screenSize);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

}

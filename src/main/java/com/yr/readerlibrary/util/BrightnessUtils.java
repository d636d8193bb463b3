package com.yr.readerlibrary.util;

import android.app.Activity;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * Screen brightness on the 0-255 scale of the system setting.
 */
public class BrightnessUtils {

    public static int getScreenBrightness(Activity activity) {
        return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128);
    }

    /**
     * Sets the brightness of this activity's window only.
     */
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = Math.max(1f, Math.min(255f, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }
}

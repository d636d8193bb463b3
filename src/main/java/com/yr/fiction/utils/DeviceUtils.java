/*
 * Converts between dp and pixels, caches the screen size and the IMEI in static fields, and builds
 * a persistent device id. getUniqueId checks saved preferences first, then a file on external
 * storage, then uses either a random id (on emulators) or the IMEI, and saves the result to
 * preferences so later calls stop at the first step.
 */
package com.yr.fiction.utils;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yr.fiction.AppContext;

import java.util.UUID;

public class DeviceUtils {
    private static String IMEI;
    private static int screenWidth;
    private static int screenHeight;

    public static int dpToPx(Context context, float dp) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to nearest for positive values: 10 dp at density
        // 2.75 gives 27.5 + 0.5, so 28 px.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        if (context == null) {
            return 0;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return Math.round(px / scale);
    }

    public static int getScreenWidth(Context context) {
        // Once a positive width is cached, it is returned without rereading metrics or touching
        // the context, so a null context still works after the first successful call.
        if (screenWidth > 0) {
            return screenWidth;
        }

        if (context == null) {
            return 0;
        }
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        }

        if (context == null) {
            return 0;
        }
        screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        return screenHeight;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isEmulator(Context context) {
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Any exception here, such as a refused phone-state permission, also skips the
                // model check, so the method returns false.
                String deviceId = tm.getDeviceId();
                if (deviceId != null && deviceId.equals("000000000000000")) {
                    return true;
                }
                if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
                    return true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public static String getImei(Context context) {
        try {
            // A failed or null read leaves IMEI null, so the next call tries again.
            if (IMEI == null) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                IMEI = tm.getDeviceId();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return IMEI;
    }

    /**
     * synchronized so that concurrent callers can't both miss the saved value and produce two
     * different random ids.
     */
    public synchronized static String getUniqueId(Context context) {
        String appUniqueDeviceId = AppContext.getString("sp_key_unique_device_id", "");
        if (StringUtils.isEmpty(appUniqueDeviceId)) {
            appUniqueDeviceId = FileUtils.readDeviceId();
            if (TextUtils.isEmpty(appUniqueDeviceId)) {
                if (isEmulator(context)) {
                    // Takes the first 15 characters of a random UUID. Only the random paths write
                    // the file; an IMEI result is kept in preferences only.
                    appUniqueDeviceId = (UUID.randomUUID().toString()).substring(0, 15);
                    FileUtils.writeDeviceId(appUniqueDeviceId);
                } else {
                    appUniqueDeviceId = getImei(context);
                    if (StringUtils.isEmpty(appUniqueDeviceId)) {
                        appUniqueDeviceId = (UUID.randomUUID().toString()).substring(0, 15);
                        FileUtils.writeDeviceId(appUniqueDeviceId);
                    }
                }
            }
            AppContext.putString("sp_key_unique_device_id", appUniqueDeviceId);
        }

        return appUniqueDeviceId;
    }
}

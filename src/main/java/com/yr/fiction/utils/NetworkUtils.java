/*
 * Answers connectivity questions from ConnectivityManager's per-type network info and counts a
 * network that is still connecting as available; both methods return false for a null context.
 */
package com.yr.fiction.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    public static boolean isNetworkAvailable(Context mContext) {
        boolean result = false;
        if (mContext != null) {
            final ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Only mobile and Wi-Fi are queried, so a connection over any other transport doesn't
            // count. getNetworkInfo gives null for a type the device lacks, hence the null checks.
            final NetworkInfo mobileNet = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            final NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            final boolean foundMobile = mobileNet != null && mobileNet.isConnectedOrConnecting();
            final boolean foundWifi = wifiNet != null && wifiNet.isConnectedOrConnecting();
            result = foundMobile || foundWifi;
        }
        return result;
    }

    public static boolean isWifiConnected(Context mContext) {
        boolean result = false;
        if (mContext != null) {
            final ConnectivityManager cm =
                    (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo wifiNet = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            result = wifiNet != null && wifiNet.isConnectedOrConnecting();
        }
        return result;
    }
}

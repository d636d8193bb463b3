/*
 * Throttles clicks per view by storing the time of the last accepted click in that view's own tag
 * under R.id.view_shake, so each view keeps its own window.
 */
package com.yr.fiction.utils;

import android.view.View;

import com.yr.fiction.R;

public class ClickUtils {

    /**
     * 防止重复点击
     */
    public static boolean isRapidClick(View view){
        Object tag = view.getTag(R.id.view_shake);
        boolean result;
        if (tag != null) {
            long currentTime = System.currentTimeMillis();
            long lastTime = (long) tag;
            // A click counts as rapid within 500 ms of the last accepted one, and rejected clicks
            // don't refresh the stamp: accept at 0, reject at 300, accept at 600.
            result = (currentTime - lastTime) < 500;
            if (!result) {
                view.setTag(R.id.view_shake, System.currentTimeMillis());
            }
        }else{
            result = false;
            view.setTag(R.id.view_shake, System.currentTimeMillis());
        }
        return result;
    }
}

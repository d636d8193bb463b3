/*
 * Shows short toasts through the application context. One overload makes a fresh standard toast on
 * each call; the other reuses a single custom toast inflated from pop_toast and places it three
 * quarters of the way down the screen.
 */
package com.yr.fiction.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;

public class ToastUtils {
    public static void show(String text) {
        Toast.makeText(AppContext.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    private static Toast toast;

    /**
     * A single static toast is reused, so repeated calls replace its text instead of queueing new
     * toasts. It keeps the application's context, not the screen's that first showed it.
     */
    public static void show(Context context, String msg) {
        if (toast == null) {
            toast = new Toast(context.getApplicationContext());
            View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.pop_toast, null);
            toast.setView(view);
        }

        // If the layout lacks tv_msg, the toast shows its previous text.
        TextView tv_msg = toast.getView().findViewById(R.id.tv_msg);
        if (tv_msg != null) {
            tv_msg.setText(msg);
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        final int height = displayMetrics.heightPixels;
        // The offset is measured from the top, so on a 1920 px tall display the toast sits 1440 px
        // down.
        toast.setGravity(Gravity.TOP, 0, height * 3 / 4);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}

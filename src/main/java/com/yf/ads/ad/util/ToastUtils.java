/*
 * Shows custom toasts with white 18 sp text on a rounded, translucent black background, placed
 * halfway down the screen; init must run first because every call reads the stored context.
 */
package com.yf.ads.ad.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtils {
	private static Toast toast;
	private static Context context;

	private static GradientDrawable createBackground() {
		int cornerRadius = ScreenUtils.dipToPx(ToastUtils.context, 17f);
		// Black at alpha 0x66, about 40% opacity.
		String bgColor = "#66000000";
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(Color.parseColor(bgColor));
		drawable.setCornerRadius(cornerRadius);
		return drawable;
	}

	public static void init(Context context) {
		ToastUtils.context = context;
		toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
	}

	public static void show(String msg) {
		// A new view tree and Toast are built for every message, so rapid calls queue separate
		// toasts rather than replacing one.
		RelativeLayout root = new RelativeLayout(ToastUtils.context);
		TextView tv = new TextView(ToastUtils.context);
		root.addView(tv);
		tv.setPadding(ScreenUtils.dipToPx(ToastUtils.context, 15f),
				ScreenUtils.dipToPx(ToastUtils.context, 10f),
				ScreenUtils.dipToPx(ToastUtils.context, 15f),
				ScreenUtils.dipToPx(ToastUtils.context, 10f));
		tv.setBackgroundDrawable(ToastUtils.createBackground());
		tv.setTextSize(18);
		tv.setTextColor(Color.parseColor("#FFFFFF"));
		tv.setText(msg);
		WindowManager windowManager = (WindowManager) ToastUtils.context
				.getSystemService(Context.WINDOW_SERVICE);
		Toast toast = new Toast(ToastUtils.context);
		// TOP gravity with a y offset of half the display height in pixels puts the toast at the
		// vertical middle.
		toast.setGravity(Gravity.TOP, 0, windowManager.getDefaultDisplay().getHeight() / 2);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(root);
		toast.show();
	}
}

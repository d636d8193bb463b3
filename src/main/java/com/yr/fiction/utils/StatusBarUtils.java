/*
 * Colors the status bar: on Lollipop and later through the window, on KitKat by placing a view of
 * status-bar height in the activity's content layout, and on older versions not at all.
 * getStatusBarHeight supplies that height and also decides whether an existing view is reused.
 */
package com.yr.fiction.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.yr.fiction.R;

public class StatusBarUtils {
	/**
	 * 设置状态栏颜色
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static View setStatusBarColor(Activity activity, int color){
		View view = null;
		int sysColor = ContextCompat.getColor(activity, R.color.colorPrimaryDark);
		// 5.0及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// -1 selects the theme's colorPrimaryDark; because -1 is also opaque white as an ARGB
			// int, white can't be requested here.
			if (color == -1){
				color = sysColor;
			}
			activity.getWindow().setStatusBarColor(color);
		}
		// 4.4到5.0
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			ViewGroup contentLayout = activity.findViewById(android.R.id.content);
			if (color == -1){
				color = sysColor;
			}
			// A first child whose measured height equals the status bar height is recolored in
			// place; otherwise a new view is appended. That view is returned, while Lollipop and
			// later return null.
			view = contentLayout.getChildAt(0);
			if (view != null && view.getMeasuredHeight() == StatusBarUtils.getStatusBarHeight(activity)) {
				view.setBackgroundColor(color);
			} else {
				view = new View(activity);
				ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						StatusBarUtils.getStatusBarHeight(activity));
				view.setBackgroundColor(color);
				contentLayout.addView(view, lp);
			}
		}
		return view;
	}

	/**
	 * 获取状态栏高度
	 */
	public static int getStatusBarHeight(Context context) {
		int result = 0;
		// The height comes from the platform's status_bar_height dimension, looked up by name; it
		// is 0 when the resource isn't found.
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}
}

/*
 * Converts between pixels and dp using the display density.
 */
package com.yf.ads.ad.util;

import android.content.Context;

/**
 * Screen sizes and dp conversion for laying out ads.
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return SystemInfo.getScreenWidth(context);
	}

	public static int getScreenWidthDp(Context context) {
		// A screen 1080 px wide at density 3.0 gives 360 dp.
		return Math.round(getScreenWidth(context) / context.getResources().getDisplayMetrics().density);
	}

	public static int dipToPx(Context context, float dip) {
		// Adding 0.5 before truncating rounds the result: 7 dp at density 1.5 is 10.5, which gives
		// 11 px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}

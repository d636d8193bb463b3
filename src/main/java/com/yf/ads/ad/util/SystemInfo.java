/*
 * Static helpers that give a thread pool size and the default display's width and height in
 * pixels, read through WindowManager.
 */
package com.yf.ads.ad.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 手机系统信息类
 *
 */
public class SystemInfo {
	/**
	 * 默认线程池大小
	 */
	public static final int defaultThreadPoolSize = getDefaultThreadPoolSize();

	/**
	 * 获取默认线程池大小
	 *
	 * @return
	 */
	public static Integer getDefaultThreadPoolSize() {
		// Twice the processor count plus one, capped at 8: 2 cores give 5, 3 give 7, and 4 or more
		// give 8.
		Integer poolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;

		Integer maxPoolNum = 8;

		if (poolSize <= maxPoolNum.intValue()) {
			maxPoolNum = poolSize;
		}

		Logger.logInfo("AppSysMgr-->>getSysDefaultThreadPoolSize",
				maxPoolNum + "");

		return maxPoolNum;
	}

	/**
	 * 获取手机屏幕宽度
	 *
	 * @param context
	 * @return
	 */
	public static Integer getScreenWidth(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// The metrics follow the current orientation, so width and height swap when the screen
		// rotates.
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		Logger.logInfo("AppSysMgr-->>getSysScreenWidth", "\u83b7\u53d6\u5c4f\u5e55\u5bbd\u5ea6\u4e3a\uff1a"
				+ displayMetrics.widthPixels);
		// The int is boxed to Integer on return and is never null.
		return displayMetrics.widthPixels;
	}

	/**
	 * 获取手机屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static Integer getScreenHeight(Context context) {
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		Logger.logInfo("AppSysMgr-->>getSysScreenHeight", "\u83b7\u53d6\u5c4f\u5e55\u9ad8\u5ea6\u4e3a\uff1a"
				+ displayMetrics.heightPixels);
		return displayMetrics.heightPixels;
	}
}

/*
 * Wraps android.util.Log behind a single enabled flag; while it is false, which is its only value
 * here, every call does nothing.
 */
package com.yf.ads.ad.util;

import android.util.Log;

public class Logger {
	private static boolean enabled = false;

	public static void logErrorMessage(String message) {
		if (enabled) {
			// A null message is replaced with an empty string before logging.
			if (message == null) {
				message = "";
			}
			Log.e("MOHEAD", message);
		}

	}

	public static void logInfo(String packageName, String message) {
		if (enabled) {
			if (message == null) {
				message = "";
			}
			Log.i(packageName, message);
		}
	}

	public static void logWarn(String packageName, String message) {
		if (enabled) {
			if (message == null) {
				message = "";
			}
			Log.w(packageName, message);
		}
	}

	public static void logError(String packageName, String message) {
		if (enabled) {
			if (message == null) {
				message = "";
			}
			Log.e(packageName, message);
		}
	}
}

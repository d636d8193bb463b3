/*
 * Static helpers that pick a working directory, check external storage and test whether a file
 * parses as an APK; the class cannot be instantiated.
 */
package com.yf.ads.ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();

	private FileUtils() {
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * 获取文件目录
	 * 
	 * @param context
	 * @param appName
	 * @return
	 */
	public static File getOrCreateDir(Context context, String appName) {

		File dirFile;
		String path;

		// The external storage root is preferred, otherwise the app's cache dir is used, so the
		// same appName may resolve to different places across calls.
		if (isExternalStorageMounted()) {
			path = Environment.getExternalStorageDirectory() + File.separator
					+ appName;
		} else {
			path = context.getCacheDir().getPath() + File.separator + appName;
		}

		dirFile = new File(path);
		if (!dirFile.exists()) {
			// mkdirs runs inside the log argument, so the directory is created even when logging
			// is disabled; its result is not checked.
			Logger.logInfo("FileUtils", path + " has created. "
					+ dirFile.mkdirs());
		}
		return dirFile;
	}

	/**
	 * 判单SD卡是否可用
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		boolean ret = false;

		String sdStatus = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(sdStatus)) {
			ret = true;
		} else {
			Logger.logWarn(TAG, "SDCARD is not MOUNTED !");
		}

		return ret;
	}

	/**
	 * 判断文件是否是有效的apk
	 * 
	 * @param context
	 * @param path
	 * @return
	 */
	public static boolean isValidApk(Context context, String path) {
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path,
					PackageManager.GET_ACTIVITIES);
			// A file the package manager cannot parse yields null, so a truncated download counts
			// as invalid.
			if (packageInfo != null) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}

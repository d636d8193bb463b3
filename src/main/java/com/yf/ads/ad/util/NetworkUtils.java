/*
 * Answers connectivity questions through ConnectivityManager: whether any network is connected,
 * whether the active network is mobile or Wi-Fi and usable, and what state the active network is
 * in.
 */
package com.yf.ads.ad.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 
 * 网络相关类
 *
 */
public class NetworkUtils {

	/** 判断网络是否连接 */
	public static boolean isConnected(Activity context) {
		boolean netstate = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);

		// Scans every network, not only the active one, so a connected but non-default interface
		// still counts; a null manager or list yields false.
		if (connectivity != null) {
			// 获取所有网络信息
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						netstate = true;
						break;
					}
				}
			}
		}
		return netstate;
	}

	/**
	 * 网络是否可用
	 * 
	 * @return
	 */
	public static boolean isActiveNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
			if (activeNetInfo != null) {
				// 判断移动数据是否已联通
				if (ConnectivityManager.TYPE_MOBILE == activeNetInfo.getType()) {
					Logger.logInfo("AppNetworkMgr",
							"\u7f51\u7edc\u8fde\u63a5\u7c7b\u578b\u4e3a\uff1aTYPE_MOBILE");
					NetworkInfo mobNetInfoActivity = cm
							.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					// The per-type NetworkInfo must also report CONNECTED. When it does, the
					// result is the active network's isAvailable; otherwise the next type is
					// checked, and the method ends in false.
					if (mobNetInfoActivity.getState() == NetworkInfo.State.CONNECTED) {
						Logger.logInfo("AppNetworkMgrd",
								"\u7f51\u7edc\u8fde\u63a5\u7c7b\u578b\u4e3a\uff1aTYPE_MOBILE, \u7f51\u7edc\u8fde\u63a5\u72b6\u6001CONNECTED\u6210\u529f\uff01");
						return activeNetInfo.isAvailable();
					}
				}

				// 判断wifi是否已联通
				if (ConnectivityManager.TYPE_WIFI == activeNetInfo.getType()) {
					Logger.logInfo("AppNetworkMgr",
							"\u7f51\u7edc\u8fde\u63a5\u7c7b\u578b\u4e3a\uff1aTYPE_WIFI");
					NetworkInfo wifiNetInfoActivity = cm
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (wifiNetInfoActivity.getState() == NetworkInfo.State.CONNECTED) {
						Logger.logInfo("AppNetworkMgr",
								"\u7f51\u7edc\u8fde\u63a5\u7c7b\u578b\u4e3a\uff1aTYPE_WIFI, \u7f51\u7edc\u8fde\u63a5\u72b6\u6001CONNECTED\u6210\u529f\uff01");
						return activeNetInfo.isAvailable();
					}
				}
			}
		}

		return false;
	}

	/**
	 * 获取网络状态
	 * 
	 * @return
	 */
	public static NetworkInfo.State getActiveNetworkState(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();

		// Null means there is no active network, which callers must handle separately from a
		// disconnected state.
		if (activeNetInfo != null) {
			return activeNetInfo.getState();
		}
		return null;
	}

}

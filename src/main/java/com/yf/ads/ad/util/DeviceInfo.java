/*
 * A lazily created singleton that returns the telephony device id and the default time zone's raw
 * offset as text such as GMT+08:00.
 */
package com.yf.ads.ad.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.TimeZone;

/**
 * 获取一些系统信息的类
 */
public class DeviceInfo {
	private static DeviceInfo instance = null;

	public static DeviceInfo getInstance() {
		if (instance == null) {
			synchronized (DeviceInfo.class) {
				if (instance == null) {
					instance = new DeviceInfo();
				}
			}
		}
		return instance;
	}

	/**
	 * Left-pads n with zeros to pad digits and leaves longer numbers intact; for example, pad 2
	 * and n 5 give 05.
	 */
	private static void appendPadded(StringBuilder sb, int pad, int n) {
		String numString = Integer.toString(n);
		for (int i = 0; i < pad - numString.length(); i++) {
			sb.append('0');
		}
		sb.append(numString);
	}

	/**
	 * 获取手机的IMEI号码
	 * 
	 * @param context
	 * @return
	 */
	public String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// Returns null when the telephony service is unavailable.
		if (null == tm) {
			return null;
		}

		return tm.getDeviceId();
	}

	/**
	 * 获取时区偏移量
	 * 
	 * @param includeGmt
	 * @param includeMinutes
	 * @param off
	 * @return
	 */
	public String formatOffset(boolean includeGmt, boolean includeMinutes, int off) {
		// off arrives in milliseconds. For example, -19800000 ms becomes -330 min with sign '-',
		// then 05 hours and 30 minutes, giving GMT-05:30, or -0530 with both flags false.
		off = off / 1000 / 60; // Convert to minute
		char sign = '+';
		if (off < 0) {
			sign = '-';
			off = -off;
		}
		StringBuilder builder = new StringBuilder(9);
		if (includeGmt) {
			builder.append("GMT");
		}

		builder.append(sign);
		appendPadded(builder, 2, off / 60);
		if (includeMinutes) {
			builder.append(':');
		}
		appendPadded(builder, 2, off % 60);
		return builder.toString();
	}

	/**
	 * 获取时区偏移量
	 */
	public String getTimeZoneOffset() {
		TimeZone tz = TimeZone.getDefault();
		// Uses the raw offset, so daylight saving time is not included.
		return formatOffset(true, true, tz.getRawOffset());
	}

}

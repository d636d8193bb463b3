/*
 * Reports whether a click came within 500 ms of the previous one, and always records the current
 * time, so a steady stream of fast clicks stays throttled.
 */
package com.yf.ads.ad.util;

public class ClickThrottle {
	private static long lastClickTime = 0;
	private static long secondLastClickTime = 0;
	private static long firstClickTime = 0;
	private static int clickCount = 0;

	/**
	 * 判断是否快速点击
	 * 
	 * @return
	 */
	public synchronized static boolean isRapidClick() {
		long currentTime = System.currentTimeMillis();
		if (currentTime - lastClickTime < 500) {
			lastClickTime = currentTime;
			return true;
		} else {
			lastClickTime = currentTime;
			return false;
		}
	}
}

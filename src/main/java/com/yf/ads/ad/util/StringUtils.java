/*
 * Null-safe checks on text from ad data.
 */
package com.yf.ads.ad.util;

/**
 * String checks for ad data.
 */
public class StringUtils {

	public static boolean isEmpty(String text) {
		// Text made only of whitespace counts as empty.
		return text == null || text.trim().length() == 0;
	}

	/**
	 * True for an http or https link.
	 */
	public static boolean isUrl(String text) {
		// The prefix test is case-sensitive.
		return text != null && (text.startsWith("http://") || text.startsWith("https://"));
	}
}

/*
 * Pairs a numeric error code with a message for onAdError callbacks.
 */
package com.yf.ads.ad.nativ;

/**
 *	错误信息
 */

public class NativeAdError {

	private int code;

	private String message;

	public NativeAdError() {
	}

	public NativeAdError(int code, String message) {
	
		this.code = code;
		this.message = message;
	}

}

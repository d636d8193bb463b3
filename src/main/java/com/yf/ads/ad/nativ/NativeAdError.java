package com.yf.ads.ad.nativ;

/**
 *	错误信息
 */

public class AdError2 {

	/**
	 * Codes used in this package are negative: -1, -2, -5 and -8.
	 */
	private int code;

	private String message;

	public AdError2() {
	}

	public AdError2(int code, String message) {
	
		this.code = code;
		this.message = message;
	}

}

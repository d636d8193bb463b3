package com.yf.ads.ad.loader;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.yf.ads.comm.model.AdResponse;

/**
 * 广告请求接口
 * 
 */
public interface AdRequester {

	/**
	 * 广告请求
	 * 
	 * @param activity
	 * @param adResponse
	 * @param listener
	 * @param container
	 */
	public abstract void load(Activity activity, AdResponse adResponse,
			AdListener listener, FrameLayout container);

	/**
	 * 广告请求
	 * 
	 * @param activity
	 * @param adResponse
	 * @param listener
	 * @param container
	 * @param view
	 */
	public abstract void loadWithView(Activity activity,
			AdResponse adResponse, AdListener listener, FrameLayout container,
			View view);

}

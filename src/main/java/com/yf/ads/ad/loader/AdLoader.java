/*
 * Checks an ad request and passes it to an ImageAdRenderer, picking the createAd overload by
 * whether a view was supplied; all the work happens in the constructor.
 */
package com.yf.ads.ad.loader;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.yf.ads.ad.factory.ImageAdRenderer;
import com.yf.ads.ad.util.StringUtils;

/**
 * 广告请求类
 * 
 */
public class AdLoader {

	/**
	 * 广告请求
	 * 
	 * @param activity
	 * @param layout
	 * @param view
	 * @param source
	 * @param channel
	 * @param listener
	 * @param controlTime
	 */
	public AdLoader(Activity activity, FrameLayout layout, View view,
			String source, String channel, AdListener listener, int controlTime) {
		// Missing source, channel, layout or activity reports code -2 to the listener, so the
		// listener itself must not be null.
		if (StringUtils.isEmpty(source) || StringUtils.isEmpty(channel)
				|| layout == null || activity == null) {
			listener.onFailed(-2);
			return;
		}
		ImageAdRenderer renderer = new ImageAdRenderer();
		if (view != null)
			renderer.createAd(activity, layout, view, source, channel,
					listener, controlTime);
		else
			renderer.createAd(activity, layout, source, channel, listener,
					controlTime);

	}
}

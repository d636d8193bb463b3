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
	 * @param pkgName
	 * @param IAData
	 * @param listener
	 * @param controlTime
	 */
	public AdLoader(Activity activity, FrameLayout layout, View view,
			String pkgName, String IAData, AdListener listener, int controlTime) {
		if (StringUtils.isEmpty(pkgName) || StringUtils.isEmpty(IAData)
				|| layout == null || activity == null) {
			listener.onFailed(-2);
			return;
		}
		ImageAdRenderer adShow = new ImageAdRenderer();
		if (view != null)
			adShow.createAd(activity, layout, view, pkgName, IAData,
					listener, controlTime);
		else
			adShow.createAd(activity, layout, pkgName, IAData, listener,
					controlTime);

	}
}

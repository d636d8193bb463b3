/*
 * Contract for building an ad loader from an activity, source, channel, size, count and native
 * listener; the loader is returned as a RefreshListener.
 */
package com.yf.ads.ad.factory;

import android.app.Activity;

import com.yf.ads.ad.nativ.AdSize;
import com.yf.ads.ad.nativ.NativeExpressAdListener;

public interface AdFactory {
    RefreshListener createLoader(Activity context, String source, String channel, AdSize adSize, int num, NativeExpressAdListener nativeExpressListener);
}

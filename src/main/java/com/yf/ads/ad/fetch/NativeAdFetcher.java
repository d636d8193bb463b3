/*
 * Turns each refresh into a request to the ad server and passes the answer to a native express
 * plugin to render. The constructor only stores the request settings. Every onRefresh builds a
 * fresh query and goes through BaseCallback.fetch, whose answer arrives on the main thread. The
 * plugin then loads the ad with the same activity, listener and size.
 */
package com.yf.ads.ad.fetch;

import android.app.Activity;

import com.yf.ads.ad.factory.RefreshListener;
import com.yf.ads.ad.nativ.NativeAdError;
import com.yf.ads.ad.nativ.AdSize;
import com.yf.ads.ad.nativ.NativeExpressAdListener;
import com.yf.ads.ad.nativ.NativeExpressPlugin;
import com.yf.ads.comm.base.BaseCallback;
import com.yf.ads.comm.model.AdResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches native express ads each time it is refreshed and hands them to the plugin; no answer is
 * reported as error -4.
 */
public class NativeAdFetcher extends BaseCallback implements RefreshListener {

    private final Activity activity;
    private final NativeExpressAdListener listener;
    private final String source;
    private final String channel;
    private final AdSize adSize;
    private final int num;
    private final int screen;
    /**
     * Not final and set after construction. It is read only when an answer arrives, so setRenderer
     * must have run by then.
     */
    private NativeExpressPlugin renderer;

    public NativeAdFetcher(Activity activity, NativeExpressAdListener listener, String source, String channel,
                           AdSize adSize, int num, int screen) {
        this.activity = activity;
        this.listener = listener;
        this.source = source;
        this.channel = channel;
        this.adSize = adSize;
        this.num = num;
        this.screen = screen;
    }

    public void setRenderer(NativeExpressPlugin renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onRefresh(int count) {
        // The map keeps insertion order, so the parameters appear in the URL in the order they are
        // put.
        Map<String, String> query = new LinkedHashMap<>();
        query.put("source", source);
        query.put("channel", channel);
        query.put("screen", String.valueOf(screen));
        query.put("num", String.valueOf(num));
        // count is the number given to onRefresh, while num is the fixed value given at
        // construction.
        query.put("count", String.valueOf(count));
        query.put("width", String.valueOf(adSize.getWidth()));
        query.put("height", String.valueOf(adSize.getHeight()));
        fetch(activity, query, new Answer() {
            @Override
            public void onAnswer(AdResponse response) {
                if (response == null) {
                    listener.onAdError(new NativeAdError(-4, "广告请求失败"));
                } else {
                    renderer.loadAd(activity, listener, response, adSize);
                }
            }
        });
    }
}

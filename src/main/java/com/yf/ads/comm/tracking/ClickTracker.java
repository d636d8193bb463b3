/*
 * Builds a track URL with creative, ad, request and action parameters and sends it through
 * FetchTask from the constructor.
 */
package com.yf.ads.comm.tracking;

import android.app.Activity;
import android.net.Uri;

import com.yf.ads.ad.util.FetchTask;
import com.yf.ads.comm.manager.AdManager;

/**
 * Tells the ad server that an ad was shown, clicked or closed; the answer is ignored.
 */
public class ClickTracker {

    public ClickTracker(Activity activity, String creativeId, String adId, String requestId, String action) {
        // appendQueryParameter encodes each value, and track is appended to the server URL as
        // plain text.
        String url = Uri.parse(AdManager.getInstance().getServerUrl(activity) + "track").buildUpon()
                .appendQueryParameter("creative_id", creativeId)
                .appendQueryParameter("ad_id", adId)
                .appendQueryParameter("request_id", requestId)
                .appendQueryParameter("action", action)
                .build().toString();
        // Constructing the object is the whole action, so callers need not keep it.
        new FetchTask(activity, result -> {
        }).execute(new String[]{url});
    }
}

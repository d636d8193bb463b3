/*
 * Requests a single image ad as soon as it is constructed. When the answer arrives on the main
 * thread, it renders the ad into the given container through an AdRequester, with the custom view
 * when one is given. If the ad module cannot start, the listener hears -1 and nothing is
 * requested.
 */
package com.yf.ads.ad.fetch;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.yf.ads.ad.loader.AdListener;
import com.yf.ads.ad.loader.AdRequester;
import com.yf.ads.comm.base.BaseCallback;
import com.yf.ads.comm.manager.AdManager;
import com.yf.ads.comm.model.AdResponse;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Fetches one image ad for an app (source) and position (channel) and hands it to the renderer;
 * no ad, or no answer, is reported as onFailed(-3).
 */
public class ViewAdFetcher extends BaseCallback {

    public static final int NO_AD = -3;

    /**
     * Read only when the answer arrives; if it is still null by then, the answer is reported as
     * NO_AD.
     */
    private AdRequester renderer;

    public ViewAdFetcher(Activity activity, FrameLayout container, String source, String channel, AdListener listener, int screen) {
        this(activity, container, null, source, channel, listener, screen);
    }

    public ViewAdFetcher(final Activity activity, final FrameLayout container, final View customize, String source,
                         String channel, final AdListener listener, int screen) {
        // When init fails, the listener gets -1 and no request is made.
        if (!AdManager.getInstance().init(activity, source)) {
            listener.onFailed(-1);
            return;
        }
        Map<String, String> query = new LinkedHashMap<>();
        query.put("source", source);
        query.put("channel", channel);
        query.put("screen", String.valueOf(screen));
        query.put("count", "1");
        fetch(activity, query, new Answer() {
            @Override
            public void onAnswer(AdResponse response) {
                // An answer with an empty item list counts as no ad. getItems never returns null,
                // so this test needs no separate null check.
                if (response == null || response.getItems().isEmpty() || renderer == null) {
                    listener.onFailed(NO_AD);
                } else if (customize != null) {
                    renderer.loadWithView(activity, response, listener, container, customize);
                } else {
                    renderer.load(activity, response, listener, container);
                }
            }
        });
    }

    public void setRenderer(AdRequester renderer) {
        this.renderer = renderer;
    }
}

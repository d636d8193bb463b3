/*
 * Singleton entry point shared by the fetchers and trackers. init makes every request depend on
 * the INTERNET permission and starts the image loader once. getServerUrl gives the base that the
 * fetch and track paths are appended to. AdProvider builds the loaders for native express ads.
 */
package com.yf.ads.comm.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yf.ads.R;
import com.yf.ads.ad.factory.AdFactory;
import com.yf.ads.ad.factory.NativeExpressAdProvider;
import com.yf.ads.ad.factory.RefreshListener;

/**
 * Entry of the ad module: checks that ads can be fetched, sets up image loading, and names the ad
 * server (the string ad_server_url, unless the "server_url" preference of "yf_ads" names another).
 */
public class AdManager {

    public static final String PREFS = "yf_ads";
    public static final String KEY_SERVER_URL = "server_url";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final AdManager instance = new AdManager();

    private final AdProvider adProvider = new AdProvider();

    public static AdManager getInstance() {
        return instance;
    }

    /**
     * False when the app may not use the network.
     */
    public boolean init(Activity activity, String appId) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // The image loader is process-wide, so it is set up only on the first successful init,
        // using the application context rather than the activity.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(activity.getApplicationContext()));
        }
        return true;
    }

    public String getServerUrl(Context context) {
        // Read on every call, so a changed preference takes effect on the next request.
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
                .getString(KEY_SERVER_URL, context.getString(R.string.ad_server_url));
    }

    public AdProvider getAdProvider() {
        return adProvider;
    }

    /**
     * Makes the loaders of native express ads.
     */
    public static class AdProvider {
        public AdFactory getPluginFactory() {
            // Each call builds a new provider; the created ad is cast to RefreshListener and
            // always gets screen 0.
            return (context, source, channel, adSize, num, listener) -> (RefreshListener)
                    new NativeExpressAdProvider().createAd(context, listener, source, channel, adSize, num, 0);
        }
    }
}

/*
 * Exposes app and device details and a few UI actions to page JavaScript through
 * @JavascriptInterface methods on an object bound to a QYWebView. The getters read from the held
 * BaseActivity and fall back to an empty string when it is null. There are two exceptions:
 * getUniqueDeviceId returns null instead, and getChannelName uses the application context. Toasts
 * are posted to the main looper, because bridge calls reach Java on a WebView thread rather than
 * the UI thread.
 */
package com.yr.fiction.web;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.activity.WebActivity;
import com.yr.fiction.utils.ApkUtil;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.utils.Logger;
import com.yr.fiction.utils.ToastUtils;

public class JsBridge {

    /**
     * Bound to the main looper so toast can leave the JavaScript thread that calls it.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private BaseActivity activity;
    private QYWebView webView;

    public JsBridge(BaseActivity activity, QYWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void message(final String message) {
        Logger.logDebug("message :" + message);
    }

    @JavascriptInterface
    public String getDeviceID() {
        Logger.logDebug("getDeviceID");
        return activity != null ? DeviceUtils.getUniqueId(activity) : "";
    }

    @JavascriptInterface
    public String getModel() {
        Logger.logDebug("getModel");
        return DeviceUtils.getModel();
    }

    @JavascriptInterface
    public String getAppVersion() {
        Logger.logDebug("getAppVersion");
        return activity != null ? ApkUtil.getVersionName(activity) : "";
    }

    @JavascriptInterface
    public String getOsVersion() {
        Logger.logDebug("getOsVersion");
        return DeviceUtils.getOsVersion();
    }

    @JavascriptInterface
    public String getChannel() {
        Logger.logDebug("getChannel");
        return activity != null ? ApkUtil.getChannel(activity) : "";
    }

    @JavascriptInterface
    public String getAppVersionName() {
        return activity != null ? ApkUtil.getVersionName(activity) : "";
    }

    @JavascriptInterface
    public String getUniqueDeviceId() {
        // Unlike getDeviceID, this yields null rather than an empty string when no activity is
        // held.
        return activity != null ? DeviceUtils.getUniqueId(activity) : null;
    }

    @JavascriptInterface
    public String getChannelName() {
        // Reads the channel from the application context, so it answers even when activity is
        // null.
        return ApkUtil.getChannel(AppContext.getInstance());
    }

    @JavascriptInterface
    public void close() {
        Logger.logDebug("close");
        // Finishes the held activity; with no activity the call does nothing.
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void toast(final String text) {
        Logger.logDebug("toast :" + text);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(text);
            }
        });
    }

    @JavascriptInterface
    public void openWebPage(final String url) {
        Logger.logDebug("openWebPage :" + url);
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
        // Slides the new page in from the right, with no exit animation for the current one.
        activity.overridePendingTransition(R.anim.slide_in_right, 0);
    }

}

/*
 * A WebView that configures itself at construction and routes its events to one optional listener.
 * Every constructor ends in init, which first fills the extra headers and settings, then installs
 * a ChromeClient, a QYWebViewClient and a DownloadHandler. Because of this order, both clients
 * exist before anyone can set a listener. Each one-argument loadUrl is rewritten by
 * AppConstants.getPageUrl and sent with an MM-UA header describing the device.
 * setOnQYWebViewCustomListener hands the same listener to both clients, while scroll changes are
 * forwarded by the view itself.
 */
package com.yr.fiction.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.yr.fiction.AppConstants;
import com.yr.fiction.utils.ApkUtil;
import com.yr.fiction.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

public class QYWebView extends WebView {

    /**
     * Built in initSettings and sent with every load through the loadUrl override; it holds the
     * single MM-UA entry.
     */
    private Map<String, String> extraHeaders;
    private CustomListener customListener;
    public ValueCallback<Uri> uploadCallback;
    public ValueCallback<Uri[]> uploadCallbackArray;

    public QYWebViewClient viewClient;
    public ChromeClient chromeClient;

    public interface CustomListener {
        void onHideCustomView();

        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback);

        void onProgressChanged(WebView view, int progress);

        void onPageFinished(WebView view, String url);

        void onPageStarted(WebView view, String url, Bitmap bitmap);

        boolean shouldOverrideUrl(WebView view, String url);

        void onPageEvent(WebView view, String url, boolean isFinished, String message);
    }

    public QYWebView(Context context) {
        this(context, null);
    }

    public QYWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public QYWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    @Override
    public void loadUrl(String url) {
        // Also covers loads started by the page client, since QYWebViewClient calls view.loadUrl
        // for links it does not hand off.
        super.loadUrl(AppConstants.getPageUrl(url), extraHeaders);
    }

    public void initSettings(Context context) {
        extraHeaders = new HashMap<String, String>();
        // The MM-UA value looks like
        // dv(Brand/Model);pr(HDBrowser/1.0);ov(Android/9);pi(1080/1920).
        final String uaString = buildUserAgent(context);
        extraHeaders.put("MM-UA", uaString);
        final WebSettings setting = this.getSettings();
        // Appends to the system agent instead of replacing it, e.g. "<default> HDBrowser/1.0
        // HDBrowserVersion/5" for version name 1.0 and code 5.
        setting.setUserAgentString(setting.getUserAgentString() + " HDBrowser/"
                + ApkUtil.getVersionName(context) + " HDBrowserVersion/" + ApkUtil.getVersionCode(context));
        setting.setJavaScriptEnabled(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setUseWideViewPort(true);
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        this.setHorizontalScrollBarEnabled(false);
        this.setHorizontalScrollbarOverlay(false);
        setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        setting.setLoadWithOverviewMode(false);
        setting.setGeolocationEnabled(true);
        setting.setSaveFormData(true);
        setting.setSavePassword(true);
        CookieManager.getInstance().setAcceptCookie(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        setting.setSupportMultipleWindows(false);
        setting.setEnableSmoothTransition(true);
        // The database and the app cache share AppConstants.webviewDir.
        setting.setDatabasePath(AppConstants.webviewDir);
        setting.setAppCachePath(AppConstants.webviewDir);
        setting.setAppCacheEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setDomStorageEnabled(true);
        // 1024 × 1024 × 10 = 10,485,760 bytes of app cache.
        setting.setAppCacheMaxSize(1024 * 1024 * 10);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    private String buildUserAgent(Context context) {
        StringBuffer uaBuffer = new StringBuffer();
        uaBuffer.append("dv(" + DeviceUtils.getBrand() + "/" + DeviceUtils.getModel() + ");");
        uaBuffer.append("pr(HDBrowser/" + ApkUtil.getVersionName(context) + ");");
        uaBuffer.append("ov(Android/" + DeviceUtils.getOsVersion() + ");");
        // Screen size is written width first, as pi(width/height), with no trailing semicolon
        // because it is the last field.
        uaBuffer.append("pi(" + DeviceUtils.getScreenWidth(context) + "/" + DeviceUtils.getScreenHeight(context) + ")");
        return uaBuffer.toString();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Forwarded only after WebView has processed the scroll; with no listener the change ends
        // there.
        if (customListener != null) {
            customListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setOnQYWebViewCustomListener(CustomListener listener) {
        customListener = listener;
        // Relies on init having created both clients; passing null detaches the listener from page
        // events, chrome events and scrolling at once.
        viewClient.setCustomListener(customListener);
        chromeClient.setCustomListener(customListener);
    }


    public void init(Context context) {
        // Settings go first so extraHeaders exists before any loadUrl can use it.
        initSettings(context);
        chromeClient = new ChromeClient();
        viewClient = new QYWebViewClient();
        setWebChromeClient(chromeClient);
        setWebViewClient(viewClient);
        setDownloadListener(new DownloadHandler());
    }


}

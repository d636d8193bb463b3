/*
 * Decides where a link the page navigates to should open, and passes page lifecycle events to the
 * QYWebView listener. Links whose scheme is in a fixed list of app schemes leave the web view. Of
 * these, alipays and intent URLs become Android intents and the rest go to
 * ApkUtil.openExternalUrl. Other links are offered to the listener, or loaded in the same view
 * when no listener is set. Load errors are only logged after the default handling runs.
 */
package com.yr.fiction.web;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yr.fiction.utils.ApkUtil;
import com.yr.fiction.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class QYWebViewClient extends WebViewClient {

    /**
     * Shared by every instance and matched with exact, case-sensitive equals against the parsed
     * scheme, so "Weixin" is not caught.
     */
    private static List<String> appSchemes = new ArrayList<>();
    private QYWebView.CustomListener customListener;

    static {
        appSchemes.add("weixin");
        appSchemes.add("alipays");
        appSchemes.add("intent");
        appSchemes.add("ctrip");
        appSchemes.add("mqqapi");
        appSchemes.add("tuniuapp");
        appSchemes.add("tmall");
        appSchemes.add("taobao");
        appSchemes.add("mqqopensdkapi");
        appSchemes.add("tencent");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (appSchemes.contains(scheme)) {
                if (scheme.equals("alipays") || scheme.equals("intent")) {
                    openIntentUrl(view.getContext(), url);
                } else {
                    ApkUtil.openExternalUrl(url, null);
                }
                // Returning true stops the web view from loading the app URL itself.
                return true;
            }
            if (customListener != null) {
                // The listener's boolean is returned as is; true means the web view will not load
                // the URL.
                return customListener.shouldOverrideUrl(view, url);
            }
        } catch (Exception e) {
            // Any parse or launch failure is swallowed and the URL is not loaded.
            return true;
        }
        // Loaded here, so the web view does not load it again.
        view.loadUrl(url);
        return true;
    }

    private void openIntentUrl(Context context, String url) {
        try {
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // Only activities that declare the BROWSABLE category can receive it, and dropping the
            // component leaves resolution to intent filters.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            // a selector in the URL could otherwise target any component
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (Exception e) {
            // A bad URI or a missing matching activity is printed and ignored; the page stays
            // where it is.
            e.printStackTrace();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        WebResourceResponse response = null;

        // Below Honeycomb the superclass is not consulted and null is returned; a null response
        // means the web view fetches the resource itself.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            response = super.shouldInterceptRequest(view, url);
            if (response == null)
                return response;
        }

        return response;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (customListener != null)
            this.customListener.onPageFinished(view, url);
    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        // The listener hears of the start before the default handling, whereas onPageFinished
        // notifies it afterwards.
        if (customListener != null)
            this.customListener.onPageStarted(view, url, bitmap);
        super.onPageStarted(view, url, bitmap);
    }

    public void setCustomListener(QYWebView.CustomListener customListener) {
        this.customListener = customListener;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.logDebug("onReceivedError01");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Logger.logDebug("onReceivedError02");
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);

        Logger.logDebug("onReceivedHttpError");
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load, so a page with a certificate error does not open;
        // the log only records it.
        super.onReceivedSslError(view, handler, error);
        Logger.logDebug("onReceivedSslError");
    }
}

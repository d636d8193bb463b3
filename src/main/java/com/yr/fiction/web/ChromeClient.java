/*
 * Forwards WebView chrome events to an optional QYWebView.CustomListener and does nothing extra
 * when none is set. For file choosing, the page's callback is parked on the QYWebView and a
 * chooser is started with FILE_CHOOSER_REQUEST. The host activity's onActivityResult must then
 * hand the chosen URIs, or null, to that callback.
 */
package com.yr.fiction.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Hands the page's title, progress, full-screen video and file choosing to the QYWebView's
 * listener and host activity; a chosen file comes back through request code 10000.
 */
public class ChromeClient extends WebChromeClient {

    public static final int FILE_CHOOSER_REQUEST = 10000;

    private QYWebView.CustomListener customListener;

    public void setCustomListener(QYWebView.CustomListener customListener) {
        this.customListener = customListener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // The listener is told after the default handling and is skipped when none is set.
        super.onProgressChanged(view, newProgress);
        if (customListener != null) {
            customListener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (customListener != null) {
            // Title events reuse onPageEvent with false and the current URL; what false means is
            // decided by the listener.
            customListener.onPageEvent(view, title, false, view.getUrl());
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (customListener != null) {
            customListener.onShowCustomView(view, callback);
        } else {
            // With no listener, the full-screen request is declined at once, so the page leaves
            // its full-screen state.
            callback.onCustomViewHidden();
        }
    }

    @Override
    public void onHideCustomView() {
        if (customListener != null) {
            customListener.onHideCustomView();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning false lets WebView cancel the request itself, both for a plain WebView and for
        // one hosted outside an activity.
        if (!(webView instanceof QYWebView) || !(webView.getContext() instanceof Activity)) {
            return false;
        }
        ((QYWebView) webView).uploadCallbackArray = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Multiple selection is allowed only when the page's input asks for it; null params mean a
        // single file.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, fileChooserParams != null
                && fileChooserParams.getMode() == FileChooserParams.MODE_OPEN_MULTIPLE);
        ((Activity) webView.getContext()).startActivityForResult(Intent.createChooser(intent, null), FILE_CHOOSER_REQUEST);
        // true tells WebView that this client now owns the callback, and the page waits until
        // onReceiveValue is called on it.
        return true;
    }
}

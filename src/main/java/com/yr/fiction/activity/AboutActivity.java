/*
 * Shows an about page in a QYWebView, with a back button that closes the screen. The page load
 * waits for the web view's first global layout. The layout listener removes itself before loading,
 * so the page loads only once. The web view's custom listener then shows the loading indicator
 * when a page starts and hides it when the page finishes.
 */
package com.yr.fiction.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.web.QYWebView;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.QYWebView)
    QYWebView webView;

    @Override
    protected void initViews() {
        // img_back must be in the layout, or findViewById returns null and this call throws.
        findViewById(R.id.img_back).setOnClickListener(v -> finish());

        webView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first keeps later layout passes from loading the page
                // again and adding more listeners.
                webView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                webView.loadUrl("http://www.novel-reader.example:82/html/about_free/aboutus.html");

                webView.setOnQYWebViewCustomListener(new QYWebView.CustomListener() {

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        showLoading();
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // The guard makes hideLoading run only while the indicator is actually
                        // showing.
                        if (isLoadingShowing()) {
                            hideLoading();
                        }
                    }

                    // The about page reacts to no page events, custom views, scrolling or progress.
                    @Override
                    public void onPageEvent(WebView view, String url, boolean userGesture, String action) {
                    }

                    @Override
                    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                    }

                    @Override
                    public void onScrollChanged(int l, int t, int oldl, int oldt) {
                    }

                    @Override
                    public void onHideCustomView() {
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {

                    }

                    // Returns false for every URL, so this listener takes over no navigation
                    // itself.
                    @Override
                    public boolean shouldOverrideUrl(WebView view, String url) {
                        return false;
                    }
                });
            }
        });
    }

    /**
     * The layout must contain both img_back and the view with id QYWebView, which the binding
     * class assigns to webView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

}

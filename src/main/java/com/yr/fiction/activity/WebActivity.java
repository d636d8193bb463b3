/*
 * Shows a web page inside the app in a QYWebView, with a top title bar, pull-to-refresh and a
 * progress bar. initViews registers the script bridge and refresh handler, then handleIntentExtras
 * reads the url, title and type extras and loads the page. WebEventHandler receives page callbacks
 * from the view; it drives a simulated progress ramp through progressHandler, keeps the titles and
 * pageUrl current, routes links and shows fullscreen video in a dialog. Results from the file
 * chooser come back through onActivityResult and are passed on to the upload callbacks held by the
 * view.
 */
package com.yr.fiction.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.R;
import com.yr.fiction.AppConstants;
import com.yr.fiction.utils.ApkUtil;
import com.yr.fiction.utils.Logger;
import com.yr.fiction.utils.ColorUtils;
import com.yr.fiction.utils.StringUtils;
import com.yr.fiction.web.ChromeClient;
import com.yr.fiction.web.QYWebView;
import com.yr.fiction.web.JsBridge;

/**
 * Desc: WebActivity
 */
public class WebActivity extends BaseActivity {

    @BindView(R.id.srl_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    @BindView(R.id.qy_web)
    QYWebView mQyWebView;

    @BindView(R.id.tv_web_title)
    TextView mTvTitle;

    @BindView(R.id.tv_web_title1)
    TextView mTvWebTitle;

    @BindView(R.id.rl_top_bar)
    View mRlTopBar;

    @BindView(R.id.rl_tab_h5_title)
    View mRlTopH5Bar;

    /**
     * The page to load, and also what a pull-to-refresh reloads; onPageEvent keeps it on the page
     * currently shown.
     */
    private String pageUrl = AppConstants.getBookApiUrl();
    private String pageTitle;

    private WebEventHandler webListener;

    /**
     * Message 100 advances the simulated progress by one step, and message 101 stops the refresh
     * spinner.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    advanceProgress();
                    break;
                case 101:
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see the newest extras.
        setIntent(intent);
    }

    @Override
    protected void initViews() {

        JsBridge jsBridge = new JsBridge(activity, mQyWebView);

        mSwipeRefreshLayout.setColorSchemeColors(ColorUtils.getColor(context, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mQyWebView.loadUrl(pageUrl);
                // The spinner is cleared 500 ms after the reload starts, whether or not loading
                // has finished.
                progressHandler.sendEmptyMessageDelayed(101, 500);
            }
        });

        // Pages reach the JsBridge methods through the script name java_qy.
        mQyWebView.addJavascriptInterface(jsBridge, "java_qy");

        handleIntentExtras();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    private void handleIntentExtras() {
        if (webListener == null) {
            webListener = new WebEventHandler();
        }

        mQyWebView.setOnQYWebViewCustomListener(webListener);

        if (getIntent().hasExtra("url")) {
            pageUrl = getIntent().getStringExtra("url");
        }

        if (getIntent().hasExtra("title")) {
            pageTitle = getIntent().getStringExtra("title");
            if (!StringUtils.isEmpty(pageTitle)) {
                mTvTitle.setText(pageTitle);
            }
        }

        // Type 1 hides the top bar and turns off refresh. Type 2 closes the screen after 5000 ms.
        // Type 3 swaps the normal top bar for the H5 one and turns off refresh. Any other value
        // changes nothing.
        if (getIntent().hasExtra("type")) {
            int type = getIntent().getIntExtra("type", 0);
            if (type == 1) {
                mRlTopBar.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnabled(false);
            } else if (type == 2) {
                progressHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishNoAnimation();
                    }
                }, 5000);
            } else if (type == 3) {
                mSwipeRefreshLayout.setEnabled(false);
                mRlTopH5Bar.setVisibility(View.VISIBLE);
                mRlTopBar.setVisibility(View.GONE);
            }
        }

        // Loads last, after the listener is attached, so the first page's callbacks are not
        // missed.
        mQyWebView.loadUrl(pageUrl);
    }

    //点击返回按钮
    @OnClick({R.id.iv_back, R.id.iv_back1})
    public void back(View view) {
        // Back steps through the web history first and closes the activity only when there is none
        // left; the system Back key below behaves the same way.
        if (canWebGoBack()) {
            goBackInWeb();
        } else {
            finish();
        }
    }

    //点击关闭
    @OnClick({R.id.iv_close, R.id.iv_close1})
    public void finish(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (canWebGoBack()) {
            goBackInWeb();
        } else {
            finish();
        }
    }

    /**
     * Fakes steady progress up to 98, one percent per tick: 10 ms per tick while the value is 80
     * or less, then 50 ms. From 0 that is about 0.8 s to reach 81, then 17 slower ticks (about
     * 0.85 s) to reach 98, where it stops.
     */
    private void advanceProgress() {
        int now = mProgressBar.getProgress();
        if (now < 98) {
            if (now > 80) {
                mProgressBar.setProgress(now + 1);
                progressHandler.sendEmptyMessageDelayed(100, 50);
            } else {
                mProgressBar.setProgress(now + 1);
                progressHandler.sendEmptyMessageDelayed(100, 10);
            }
        }
    }

    public void updateProgress(int progress) {
        if (mProgressBar != null) {
            // Values of 98 or below are ignored, so the simulated ramp alone drives the bar until
            // then. 99 stops the ramp and shows 99, and 100 hides the bar.
            if (progress > 98) {
                if (progress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    progressHandler.removeMessages(100);
                    mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(progress);
                }
            }

        }
    }

    public boolean canWebGoBack() {
        return mQyWebView.canGoBack();
    }

    public void goBackInWeb() {
        mQyWebView.goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        mQyWebView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mQyWebView.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        mQyWebView.stopLoading();
    }

    @Override
    public void onDestroy() {
        // Drops pending progress ticks and the type-2 timed finish, so none of them run against a
        // destroyed view.
        progressHandler.removeCallbacksAndMessages(null);
        if (mQyWebView != null) {
            mQyWebView.destroy();
        }
        super.onDestroy();
    }

    public class WebEventHandler implements QYWebView.CustomListener {

        private Dialog customViewDialog;

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Each page start resets the bar to 0 and restarts the ramp.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            advanceProgress();
        }

        @Override
        public void onPageFinished(final WebView webView, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {
            updateProgress(progress);
        }

        @Override
        public void onPageEvent(final WebView webView, String title, boolean allowZoom, String url) {
            mTvTitle.setText(title);
            mTvWebTitle.setText(title);
            // Keeps pageUrl on the shown page so that a refresh reloads it rather than the first
            // url.
            pageUrl = url;
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {

        }

        @Override
        public boolean shouldOverrideUrl(WebView view, String url) {
            Logger.logDebug("shouldOverrideUrlLoading :" + url);
            // Only the app's own pages stay here, beside the script bridge; any other address opens
            // in the app that handles it.
            if (!StringUtils.isEmpty(url)) {
                if (AppConstants.isOwnPage(url)) {
                    mQyWebView.loadUrl(url);
                } else {
                    ApkUtil.openExternalUrl(url, activity);
                }
            }
            // Always reports the load as handled, so the web view never navigates on its own. An
            // empty url therefore loads nothing.
            return true;
        }

        @Override
        public void onShowCustomView(View view, final WebChromeClient.CustomViewCallback callback) {
            Logger.logDebug("onShowCustomView");
            // Fullscreen video plays in landscape inside a fullscreen dialog. Dismissing the
            // dialog, whether by the user or by onHideCustomView, tells the web view through
            // callback that the custom view is gone.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            customViewDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            view.setBackgroundColor(ColorUtils.getColor(context, android.R.color.black));
            customViewDialog.setContentView(view);
            customViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onCustomViewHidden();
                }
            });
            customViewDialog.show();
        }

        @Override
        public void onHideCustomView() {
            Logger.logDebug("onHideCustomView");

            // Returns to portrait before closing the dialog, whose dismiss listener then fires the
            // callback.
            if (activity != null)
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (customViewDialog != null && customViewDialog.isShowing()) {
                customViewDialog.dismiss();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == ChromeClient.FILE_CHOOSER_REQUEST
                && (mQyWebView.uploadCallback != null || mQyWebView.uploadCallbackArray != null)) {

            // Null when the chooser was cancelled or returned no data, and this is what the
            // single-file callback receives in that case.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

            // The array callback takes precedence. Each callback is cleared after use, so every
            // chooser request is answered exactly once.
            if (mQyWebView.uploadCallbackArray != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (mQyWebView.uploadCallback != null) {
                mQyWebView.uploadCallback.onReceiveValue(result);
                mQyWebView.uploadCallback = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {

        if (requestCode != ChromeClient.FILE_CHOOSER_REQUEST || mQyWebView.uploadCallbackArray == null)
            return;

        Uri[] results = null;

        // Results stay null unless the result is OK and an intent came back, so cancelling still
        // answers the callback, with null.
        if (resultCode == RESULT_OK) {

            if (intent != null) {

                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();

                // A multi-select fills one Uri per clip item. A non-null data string is checked
                // next and replaces them with its single Uri.
                if (clipData != null) {

                    results = new Uri[clipData.getItemCount()];

                    for (int i = 0; i < clipData.getItemCount(); i++) {

                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)

                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        mQyWebView.uploadCallbackArray.onReceiveValue(results);
        mQyWebView.uploadCallbackArray = null;
    }

}

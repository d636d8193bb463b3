/*
 * Connects WebActivity to its layout: the constructor looks up seven views for its fields, failing
 * if any is missing, and attaches debounced click listeners to the two back views and the two
 * close views. It keeps those four views so that unbind can detach their listeners after clearing
 * the fields.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;
import com.yr.fiction.web.QYWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  /**
   * The click views are kept here because unbind needs them to remove their listeners.
   */
  private View viewIvBack;

  private View viewIvBack1;

  private View viewIvClose;

  private View viewIvClose1;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
    target.mQyWebView = Utils.findRequiredViewAsType(source, R.id.qy_web, "field 'mQyWebView'", QYWebView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_web_title, "field 'mTvTitle'", TextView.class);
    target.mTvWebTitle = Utils.findRequiredViewAsType(source, R.id.tv_web_title1, "field 'mTvWebTitle'", TextView.class);
    target.mRlTopBar = Utils.findRequiredView(source, R.id.rl_top_bar, "field 'mRlTopBar'");
    target.mRlTopH5Bar = Utils.findRequiredView(source, R.id.rl_tab_h5_title, "field 'mRlTopH5Bar'");
    // Both back views call back, which steps through the web history before closing the activity.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    viewIvBack = view;
    // DebouncingOnClickListener passes each click on to doClick, which calls back on the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back1, "method 'back'");
    viewIvBack1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back(clickedView);
      }
    });
    // Both close views call the finish(View) overload, which closes the activity at once whatever
    // the web history holds.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'finish'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.finish(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close1, "method 'finish'");
    viewIvClose1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.finish(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mQyWebView = null;
    target.mTvTitle = null;
    target.mTvWebTitle = null;
    target.mRlTopBar = null;
    target.mRlTopH5Bar = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewIvBack1.setOnClickListener(null);
    viewIvBack1 = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewIvClose1.setOnClickListener(null);
    viewIvClose1 = null;
  }
}

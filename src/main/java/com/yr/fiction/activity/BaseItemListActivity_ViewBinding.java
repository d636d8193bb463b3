/*
 * Binds BaseItemListActivity's list, refresh layout and title label to views found in source, and
 * sends back-button clicks through a debouncing listener to back. unbind nulls those three fields
 * and removes the listener; it may run only once, and a second call throws IllegalStateException.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class BaseItemListActivity_ViewBinding implements Unbinder {
  private BaseItemListActivity target;

  private View backButton;

  @UiThread
  public BaseItemListActivity_ViewBinding(final BaseItemListActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, so any layout a subclass returns from
    // getLayoutId must still contain recycler_view, refresh_layout, tv_title and iv_back.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.back(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseItemListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
    target.mTvTitle = null;

    // Removing the listener drops its reference to the activity, which the anonymous listener
    // holds through target.
    backButton.setOnClickListener(null);
    backButton = null;
  }
}

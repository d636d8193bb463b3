/*
 * Binds the three view fields of BookMallPagerFragment from a root view by id, and clears them
 * again on unbind.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class BookMallPagerFragment_ViewBinding implements Unbinder {
  private BookMallPagerFragment fragment;

  @UiThread
  public BookMallPagerFragment_ViewBinding(BookMallPagerFragment fragment, View source) {
    this.fragment = fragment;

    // Each lookup fails if its view is missing or of another type, and the description string
    // names the field in the error.
    fragment.rvPlateList = Utils.findRequiredViewAsType(source, R.id.rv_plate_list, "field 'rvPlateList'", RecyclerView.class);
    fragment.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    fragment.networkErrorLayout = Utils.findRequiredViewAsType(source, R.id.layout_network_error, "field 'networkErrorLayout'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookMallPagerFragment target = this.fragment;
    // A second unbind throws, since the first one nulls the stored fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.rvPlateList = null;
    target.refreshLayout = null;
    target.networkErrorLayout = null;
  }
}

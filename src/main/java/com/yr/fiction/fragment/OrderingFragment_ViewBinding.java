/*
 * Binds an OrderingFragment's tab layout, view pager and category list from an inflated view, and
 * wires the search title area to the fragment's click handler. unbind() undoes both and may run
 * only once.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;
import com.yr.fiction.widget.qytab.YJTabLayout;

public class OrderingFragment_ViewBinding implements Unbinder {
  private OrderingFragment target;

  private View searchView;

  @UiThread
  public OrderingFragment_ViewBinding(final OrderingFragment target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", YJTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcv_category, "field 'mRecyclerView'", RecyclerView.class);
    // The search area has no field on the fragment, so it is kept here to clear its listener
    // later.
    view = Utils.findRequiredView(source, R.id.title_layout_search, "method 'onTitleLayoutSearchClicked'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleLayoutSearchClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderingFragment target = this.target;
    // A second unbind() throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mRecyclerView = null;

    // Clearing the listener drops the anonymous class that holds the fragment, so the view no
    // longer references it.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}

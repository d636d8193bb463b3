/*
 * Binds ExpenseHistoryActivity's tab layout and pager fields and routes clicks on the back image
 * to its back method. unbind undoes all of this.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;
import com.yr.fiction.widget.qytab.YJTabLayout;

public class ExpenseHistoryActivity_ViewBinding implements Unbinder {
  private ExpenseHistoryActivity target;

  private View viewBack;

  @UiThread
  public ExpenseHistoryActivity_ViewBinding(final ExpenseHistoryActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", YJTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The back view is kept in a field so unbind can remove its listener later. ButterKnife's
    // DebouncingOnClickListener ignores rapid repeat clicks before calling back.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
  }

  /**
   * Throws if the bindings are already cleared. Otherwise it nulls both fields and detaches the
   * back listener, so the view no longer references the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    ExpenseHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}

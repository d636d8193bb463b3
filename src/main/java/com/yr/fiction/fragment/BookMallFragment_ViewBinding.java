/*
 * Binds BookMallFragment's view pager and connects the four tab views to onTabClick through
 * debouncing click listeners. It keeps each tab view in a field so that unbind can detach the
 * listeners and drop the references. unbind can run only once, and a second call throws.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class BookMallFragment_ViewBinding implements Unbinder {
  private BookMallFragment target;

  /**
   * The four view fields hold tv_tab_3 down to tv_tab_0 and are used only to clear their click
   * listeners in unbind.
   */
  private View view2131755498;

  private View view2131755497;

  private View view2131755496;

  private View view2131755495;

  @UiThread
  public BookMallFragment_ViewBinding(final BookMallFragment target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // findRequiredView throws if the tab id is missing from the layout, so all four tabs must
    // exist.
    view = Utils.findRequiredView(source, R.id.tv_tab_0, "method 'onTabClick'");
    view2131755495 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before passing the view on to
    // onTabClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_1, "method 'onTabClick'");
    view2131755496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_2, "method 'onTabClick'");
    view2131755497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_tab_3, "method 'onTabClick'");
    view2131755498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTabClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookMallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    // Clearing each listener stops a tab tap after unbind from reaching a fragment whose fields
    // have been nulled.
    view2131755495.setOnClickListener(null);
    view2131755495 = null;
    view2131755496.setOnClickListener(null);
    view2131755496 = null;
    view2131755497.setOnClickListener(null);
    view2131755497 = null;
    view2131755498.setOnClickListener(null);
    view2131755498 = null;
  }
}

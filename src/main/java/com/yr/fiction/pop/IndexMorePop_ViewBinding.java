/*
 * Holds the popup and its menu view so unbind can later detach the listener; unbinding twice
 * throws.
 */
package com.yr.fiction.pop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

/**
 * Wires the menu item click to onEditItemClicked. The view is required, so a layout without it
 * throws here.
 */
public class IndexMorePop_ViewBinding implements Unbinder {
  private IndexMorePop mTarget;

  private View mMenuItemView;

  @UiThread
  public IndexMorePop_ViewBinding(final IndexMorePop target, View source) {
    mTarget = target;

    View view;
    view = Utils.findRequiredView(source, R.id.menu_item_01, "method 'onEditItemClicked'");
    mMenuItemView = view;
    // The debouncing listener drops a second click that lands before clicks are re-enabled on the
    // main thread, so a double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditItemClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (mTarget == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    // Removing the listener drops the menu view's reference to the popup, which the anonymous
    // class holds.
    mMenuItemView.setOnClickListener(null);
    mMenuItemView = null;
  }
}

/*
 * Wires the skip button of the empty-collection row to CollectionEmptyViewHolder.onBtnSkipClicked.
 * No holder fields are assigned, so the button view is kept here so that unbind can detach its
 * listener.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

/**
 * 收藏界面为空时处理
 */
public class CollectionEmptyViewHolder_ViewBinding implements Unbinder {
  private CollectionEmptyViewHolder target;

  private View viewPagerSkipBtn;

  @UiThread
  public CollectionEmptyViewHolder_ViewBinding(final CollectionEmptyViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.pager_skip_btn, "method 'onBtnSkipClicked'");
    viewPagerSkipBtn = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread has handled the
    // current one, so a quick double tap posts a single event.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSkipClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewPagerSkipBtn.setOnClickListener(null);
    viewPagerSkipBtn = null;
  }
}

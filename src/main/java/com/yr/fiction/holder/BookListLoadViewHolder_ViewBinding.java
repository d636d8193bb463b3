/*
 * Assigns BookListLoadViewHolder's container layout and hint text view from the given root view,
 * and clears both in unbind.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

/**
 * 书籍列表加载更多
 */
public class BookListLoadViewHolder_ViewBinding implements Unbinder {
  private BookListLoadViewHolder target;

  @UiThread
  public BookListLoadViewHolder_ViewBinding(BookListLoadViewHolder target, View source) {
    // target is kept so that unbind can later null out the same holder's fields.
    this.target = target;

    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.load_container_layout, "field 'mContainerLayout'", LinearLayout.class);
    target.mHintView = Utils.findRequiredViewAsType(source, R.id.load_hint_view, "field 'mHintView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListLoadViewHolder target = this.target;
    // A second unbind on the same binding throws, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerLayout = null;
    target.mHintView = null;
  }
}

/*
 * Connects MallGroupVHViewHolder's annotated fields to views under a given root and routes the
 * more button's clicks to its handler; unbind undoes both.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class MallGroupVHViewHolder_ViewBinding implements Unbinder {
  private MallGroupVHViewHolder target;

  private View moreButtonView;

  /**
   * Each lookup fails at once, naming the field, if the id is missing or the view has the wrong
   * type. The button is kept in moreButtonView so unbind can remove its listener, and the
   * debouncing listener drops repeat clicks that arrive in quick succession.
   */
  @UiThread
  public MallGroupVHViewHolder_ViewBinding(final MallGroupVHViewHolder target, View source) {
    this.target = target;

    View view;
    target.hRecyclerView = Utils.findRequiredViewAsType(source, R.id.h_recycler_view, "field 'hRecyclerView'", RecyclerView.class);
    target.vRecyclerView = Utils.findRequiredViewAsType(source, R.id.v_recycler_view, "field 'vRecyclerView'", RecyclerView.class);
    target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.group_name_view, "field 'mGroupNameView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_layout_more, "field 'btn_layout_more' and method 'onBtnLayoutMoreClicked'");
    target.btn_layout_more = Utils.castView(view, R.id.btn_layout_more, "field 'btn_layout_more'", TextView.class);
    moreButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnLayoutMoreClicked(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MallGroupVHViewHolder target = this.target;
    // Target is nulled first so a second unbind throws; clearing the fields and the listener drops
    // the links between holder and view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hRecyclerView = null;
    target.vRecyclerView = null;
    target.mGroupNameView = null;
    target.btn_layout_more = null;

    moreButtonView.setOnClickListener(null);
    moreButtonView = null;
  }
}

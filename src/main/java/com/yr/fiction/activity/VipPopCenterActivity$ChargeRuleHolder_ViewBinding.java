/*
 * Wires one charge-rule list row to its holder. The constructor finds five required child views of
 * the row and stores them in the holder's fields, then puts a debouncing click listener on the
 * row's item container that forwards to clickSelected. unbind reverses this once, clearing the
 * holder's fields and the listener; a second call throws because target is already null.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class VipPopCenterActivity$ChargeRuleHolder_ViewBinding implements Unbinder {
  private VipPopCenterActivity.ChargeRuleHolder target;

  /**
   * Kept so unbind can detach the listener from the same view it was attached to.
   */
  private View viewItem;

  @UiThread
  public VipPopCenterActivity$ChargeRuleHolder_ViewBinding(final VipPopCenterActivity.ChargeRuleHolder target,
      View source) {
    this.target = target;

    View view;
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_real_money = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'tv_real_money'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tv_sale'", TextView.class);
    target.tv_day_money = Utils.findRequiredViewAsType(source, R.id.tv_day_money, "field 'tv_day_money'", TextView.class);
    // The item container has no holder field; only its click is bound, so it is looked up as a
    // plain View.
    view = Utils.findRequiredView(source, R.id.ll_item, "method 'clickSelected'");
    viewItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickSelected(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPopCenterActivity.ChargeRuleHolder target = this.target;
    // Clearing target right after this check makes any repeated unbind fail here instead of
    // touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.tv_real_money = null;
    target.tv_title = null;
    target.tv_sale = null;
    target.tv_day_money = null;

    viewItem.setOnClickListener(null);
    viewItem = null;
  }
}

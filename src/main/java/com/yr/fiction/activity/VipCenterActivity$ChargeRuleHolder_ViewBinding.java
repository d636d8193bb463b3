/*
 * Connects one charge-rule row to its holder. The constructor looks up five required child views
 * by id and stores them in the holder's fields. It also puts a debounced click listener on the row
 * container that forwards to the holder's clickSelected. unbind nulls those fields and detaches
 * the listener, and calling it a second time throws IllegalStateException.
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

public class VipCenterActivity$ChargeRuleHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a repeated unbind is detected.
   */
  private VipCenterActivity.ChargeRuleHolder target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was set on.
   */
  private View view2131755470;

  @UiThread
  public VipCenterActivity$ChargeRuleHolder_ViewBinding(final VipCenterActivity.ChargeRuleHolder target, View source) {
    this.target = target;

    View view;
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_real_money = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'tv_real_money'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_sale = Utils.findRequiredViewAsType(source, R.id.tv_sale, "field 'tv_sale'", TextView.class);
    target.tv_day_money = Utils.findRequiredViewAsType(source, R.id.tv_day_money, "field 'tv_day_money'", TextView.class);
    // ll_item is required as well, so a row layout without it fails here instead of leaving the
    // row unclickable.
    view = Utils.findRequiredView(source, R.id.ll_item, "method 'clickSelected'");
    view2131755470 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSelected(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity.ChargeRuleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.tv_real_money = null;
    target.tv_title = null;
    target.tv_sale = null;
    target.tv_day_money = null;

    view2131755470.setOnClickListener(null);
    view2131755470 = null;
  }
}

/*
 * Fills RechargeHolder's three text fields from a root view and clears them when unbound.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class RechargeHolder_ViewBinding implements Unbinder {
  private RechargeHolder target;

  /**
   * Each view is required, so a layout missing one of the three ids, or holding a non-TextView
   * there, fails at construction with the field named.
   */
  @UiThread
  public RechargeHolder_ViewBinding(RechargeHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_right = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tv_right'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RechargeHolder target = this.target;
    // Target is nulled first so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_des = null;
    target.tv_right = null;
  }
}

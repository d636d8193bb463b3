/*
 * Connects VipCenterActivity to its layout. The constructor finds eight required views and stores
 * them in the activity's fields. It attaches debounced click listeners forwarding to
 * clickWxSelect, clickZfbSelect, clickPay, clickBack and clickTvMore. The five clicked views are
 * kept so unbind can remove their listeners; unbind nulls every field, and a second call throws
 * IllegalStateException.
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
import com.yr.fiction.widget.QYRecycleView;

public class VipCenterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private VipCenterActivity target;

  private View view2131755193;

  private View view2131755194;

  private View view2131755354;

  private View view2131755170;

  private View view2131755352;

  @UiThread
  public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", QYRecycleView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_vip_time = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tv_vip_time'", TextView.class);
    target.tv_pay_money = Utils.findRequiredViewAsType(source, R.id.tv_pay_money, "field 'tv_pay_money'", TextView.class);
    target.tv_pop_message = Utils.findRequiredViewAsType(source, R.id.tv_pop_message, "field 'tv_pop_message'", TextView.class);
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
    // One lookup serves both the field and its click listener; castView checks that the view is an
    // ImageView.
    view = Utils.findRequiredView(source, R.id.iv_wx_select, "field 'iv_wx_select' and method 'clickWxSelect'");
    target.iv_wx_select = Utils.castView(view, R.id.iv_wx_select, "field 'iv_wx_select'", ImageView.class);
    view2131755193 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWxSelect(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zfb_select, "field 'iv_zfb_select' and method 'clickZfbSelect'");
    target.iv_zfb_select = Utils.castView(view, R.id.iv_zfb_select, "field 'iv_zfb_select'", ImageView.class);
    view2131755194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZfbSelect(p0);
      }
    });
    // The pay, back and more views are looked up only for their listeners and are not stored in
    // activity fields.
    view = Utils.findRequiredView(source, R.id.layout_pay_money, "method 'clickPay'");
    view2131755354 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    view2131755170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBack(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "method 'clickTvMore'");
    view2131755352 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTvMore(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipCenterActivity target = this.target;
    // Clearing target before the cleanup makes any later call hit this guard.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.tv_name = null;
    target.tv_vip_time = null;
    target.tv_pay_money = null;
    target.tv_pop_message = null;
    target.iv_head = null;
    target.iv_wx_select = null;
    target.iv_zfb_select = null;

    // Each listener is removed so the views no longer hold listeners that reference the activity.
    view2131755193.setOnClickListener(null);
    view2131755193 = null;
    view2131755194.setOnClickListener(null);
    view2131755194 = null;
    view2131755354.setOnClickListener(null);
    view2131755354 = null;
    view2131755170.setOnClickListener(null);
    view2131755170 = null;
    view2131755352.setOnClickListener(null);
    view2131755352 = null;
  }
}

/*
 * Connects the activity's annotated fields and click handlers to its inflated layout. The
 * constructor finds each required view by id, casts it where the activity keeps a typed field, and
 * installs debouncing click listeners that forward to clickPay, clickWxSelect, clickZfbSelect,
 * clickMoreDetail and clickRoot. Each clicked view is kept in a private field so unbind can remove
 * its listener. unbind nulls the activity's fields and listeners and throws if it is called a
 * second time.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;
import com.yr.fiction.widget.QYRecycleView;

public class VipPopCenterActivity_ViewBinding implements Unbinder {
  private VipPopCenterActivity target;

  private View viewPay;

  private View viewWxSelect;

  private View viewZfbSelect;

  private View viewMoreDetail;

  private View viewRoot;

  @UiThread
  public VipPopCenterActivity_ViewBinding(final VipPopCenterActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", QYRecycleView.class);
    // tv_pay is both a field and a click target, so it is found once as a View and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tv_pay' and method 'clickPay'");
    target.tv_pay = Utils.castView(view, R.id.tv_pay, "field 'tv_pay'", TextView.class);
    viewPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPay(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx_select, "field 'iv_wx_select' and method 'clickWxSelect'");
    target.iv_wx_select = Utils.castView(view, R.id.iv_wx_select, "field 'iv_wx_select'", ImageView.class);
    viewWxSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickWxSelect(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_zfb_select, "field 'iv_zfb_select' and method 'clickZfbSelect'");
    target.iv_zfb_select = Utils.castView(view, R.id.iv_zfb_select, "field 'iv_zfb_select'", ImageView.class);
    viewZfbSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickZfbSelect(clicked);
      }
    });
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.layout_main, "field 'mainLayout'", ViewGroup.class);
    // tv_more_detail and ll_root have no activity field; only their clicks are bound.
    view = Utils.findRequiredView(source, R.id.tv_more_detail, "method 'clickMoreDetail'");
    viewMoreDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickMoreDetail(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_root, "method 'clickRoot'");
    viewRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRoot(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VipPopCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of detaching
    // listeners twice.
    this.target = null;

    target.mRecyclerView = null;
    target.tv_pay = null;
    target.iv_wx_select = null;
    target.iv_zfb_select = null;
    target.mainLayout = null;

    viewPay.setOnClickListener(null);
    viewPay = null;
    viewWxSelect.setOnClickListener(null);
    viewWxSelect = null;
    viewZfbSelect.setOnClickListener(null);
    viewZfbSelect = null;
    viewMoreDetail.setOnClickListener(null);
    viewMoreDetail = null;
    viewRoot.setOnClickListener(null);
    viewRoot = null;
  }
}

/*
 * Wires VipFragment's view fields to views in the inflated layout: the constructor looks up each
 * id in source and assigns it to the matching field, and unbind sets every one of those fields
 * back to null.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class VipFragment_ViewBinding implements Unbinder {
  private VipFragment target;

  @UiThread
  public VipFragment_ViewBinding(VipFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // field name identifies the field in that error.
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvVipPop = Utils.findRequiredViewAsType(source, R.id.tv_vip_pop, "field 'tvVipPop'", TextView.class);
    target.rvPlateList = Utils.findRequiredViewAsType(source, R.id.rv_plate_list, "field 'rvPlateList'", RecyclerView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'ivBanner'", ImageView.class);
    target.tvKtOrXuding = Utils.findRequiredViewAsType(source, R.id.tv_kt_or_xuding, "field 'tvKtOrXuding'", TextView.class);
    target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'imgUserIcon'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.networkRefreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_network_error_refresh, "field 'networkRefreshLayout'", SwipeRefreshLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    // vipTag is declared as a plain View, so the lookup needs no type cast.
    target.vipTag = Utils.findRequiredView(source, R.id.layout_vip_tag, "field 'vipTag'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VipFragment target = this.target;
    // A second unbind throws; target is cleared before the fields are nulled so this binding no
    // longer holds the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvUserName = null;
    target.tvVipPop = null;
    target.rvPlateList = null;
    target.ivBanner = null;
    target.tvKtOrXuding = null;
    target.imgUserIcon = null;
    target.refreshLayout = null;
    target.networkRefreshLayout = null;
    target.loadingLayout = null;
    target.vipTag = null;
  }
}

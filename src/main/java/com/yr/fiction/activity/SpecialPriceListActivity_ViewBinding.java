/*
 * Binds SpecialPriceListActivity's five annotated view fields by id from a source view, using
 * Butter Knife's Utils helpers. unbind nulls those fields and the stored target. A second unbind
 * call throws.
 */
package com.yr.fiction.activity;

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

public class SpecialPriceListActivity_ViewBinding implements Unbinder {
  private SpecialPriceListActivity target;

  @UiThread
  public SpecialPriceListActivity_ViewBinding(SpecialPriceListActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has the wrong type. The quoted
    // description names the field in that error.
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'noDataLayout'", LinearLayout.class);
    target.noDataImg = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'noDataImg'", ImageView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.tv_no_data_msg, "field 'noDataTv'", TextView.class);
    target.rvPlateList = Utils.findRequiredViewAsType(source, R.id.rv_plate_list, "field 'rvPlateList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialPriceListActivity target = this.target;
    // After the first unbind, target is null, so calling unbind again ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noDataLayout = null;
    target.noDataImg = null;
    target.noDataTv = null;
    target.rvPlateList = null;
    target.refreshLayout = null;
  }
}

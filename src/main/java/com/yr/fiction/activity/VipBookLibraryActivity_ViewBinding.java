/*
 * Connects the activity's view fields to views in its layout and releases them again. The
 * constructor looks up each of the seven views by id under source and assigns it to the matching
 * field of target, and unbind later sets those same fields back to null.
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

public class VipBookLibraryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; set to null by unbind, which marks the binding as cleared.
   */
  private VipBookLibraryActivity target;

  @UiThread
  public VipBookLibraryActivity_ViewBinding(VipBookLibraryActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the expected
    // class, so a layout mismatch fails at bind time rather than later.
    target.rvVipBooks = Utils.findRequiredViewAsType(source, R.id.rv_vip_books, "field 'rvVipBooks'", RecyclerView.class);
    target.rvBookProcess = Utils.findRequiredViewAsType(source, R.id.rv_book_process, "field 'rvBookProcess'", RecyclerView.class);
    target.rvBookTypes = Utils.findRequiredViewAsType(source, R.id.rv_book_types, "field 'rvBookTypes'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.noDataLayout = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'noDataLayout'", LinearLayout.class);
    target.noDataImg = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'noDataImg'", ImageView.class);
    target.noDataTv = Utils.findRequiredViewAsType(source, R.id.tv_no_data_msg, "field 'noDataTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipBookLibraryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference makes a second unbind call fail with the exception above.
    this.target = null;

    target.rvVipBooks = null;
    target.rvBookProcess = null;
    target.rvBookTypes = null;
    target.refreshLayout = null;
    target.noDataLayout = null;
    target.noDataImg = null;
    target.noDataTv = null;
  }
}

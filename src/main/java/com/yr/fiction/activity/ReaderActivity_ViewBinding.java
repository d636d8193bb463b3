/*
 * Binds seven views of a ReaderActivity layout to the activity's fields on construction and clears
 * them on unbind. No click handlers are attached, so unbind only has to null the fields.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class ReaderActivity_ViewBinding implements Unbinder {
  private ReaderActivity target;

  @UiThread
  public ReaderActivity_ViewBinding(ReaderActivity target, View source) {
    this.target = target;

    // Each lookup is required and typed, so a missing id, or a view of another class such as an
    // appbar that is not a RelativeLayout, throws here at bind time.
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbarLayout'", RelativeLayout.class);
    target.rlReadMark = Utils.findRequiredViewAsType(source, R.id.rlReadMark, "field 'rlReadMark'", LinearLayout.class);
    target.shadeLayout = Utils.findRequiredViewAsType(source, R.id.rl_shade, "field 'shadeLayout'", RelativeLayout.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'adLayout'", RelativeLayout.class);
    target.lvTocList = Utils.findRequiredViewAsType(source, R.id.lv_toc_list, "field 'lvTocList'", ListView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.layout_drawer, "field 'drawerLayout'", DrawerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReaderActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_bottom = null;
    target.appbarLayout = null;
    target.rlReadMark = null;
    target.shadeLayout = null;
    target.adLayout = null;
    target.lvTocList = null;
    target.drawerLayout = null;
  }
}

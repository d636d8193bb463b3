/*
 * Binds the recommend screen's title, list and skip views to the activity's fields, looking each
 * up by id in the source view and checking its type, and clears those fields again in unbind.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class FirstRecommendActivity_ViewBinding implements Unbinder {
  private FirstRecommendActivity target;

  @UiThread
  public FirstRecommendActivity_ViewBinding(FirstRecommendActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_recommend_title, "field 'tvTitle'", TextView.class);
    target.rvRecommendBooks = Utils.findRequiredViewAsType(source, R.id.rv_recommend_books, "field 'rvRecommendBooks'", RecyclerView.class);
    target.tvSkipEnter = Utils.findRequiredViewAsType(source, R.id.tv_skip_enter, "field 'tvSkipEnter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstRecommendActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rvRecommendBooks = null;
    target.tvSkipEnter = null;
  }
}

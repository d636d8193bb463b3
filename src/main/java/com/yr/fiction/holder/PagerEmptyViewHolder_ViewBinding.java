/*
 * Assigns the image and text fields of PagerEmptyViewHolder from a root view and clears them on
 * unbind.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class PagerEmptyViewHolder_ViewBinding implements Unbinder {
  private PagerEmptyViewHolder target;

  @UiThread
  public PagerEmptyViewHolder_ViewBinding(PagerEmptyViewHolder target, View source) {
    this.target = target;

    // Both views are required: a missing id or wrong view type fails here with the field named.
    target.iv_img = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'iv_img'", ImageView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    PagerEmptyViewHolder target = this.target;
    // A second unbind throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_img = null;
    target.tv_text = null;
  }
}

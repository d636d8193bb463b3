/*
 * Binds the chapter name TextView (id text) into CatalogItemViewHolder and releases it in unbind.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

/**
 * 简单一个章节名称
 */
public class CatalogItemViewHolder_ViewBinding implements Unbinder {
  private CatalogItemViewHolder target;

  @UiThread
  public CatalogItemViewHolder_ViewBinding(CatalogItemViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.text, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local lets the field be cleared first. A repeated call then sees null
    // and throws instead of touching the holder.
    CatalogItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}

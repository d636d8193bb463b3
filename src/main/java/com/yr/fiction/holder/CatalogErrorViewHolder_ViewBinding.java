/*
 * Binds CatalogErrorViewHolder.mTextView to the view with id hint under the root view, and clears
 * it on unbind.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class CatalogErrorViewHolder_ViewBinding implements Unbinder {
  private CatalogErrorViewHolder target;

  @UiThread
  public CatalogErrorViewHolder_ViewBinding(CatalogErrorViewHolder target, View source) {
    this.target = target;

    // Throws if no TextView with id hint exists under source, so any layout used with this holder
    // must contain one.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.hint, "field 'mTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogErrorViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}

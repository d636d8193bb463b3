/*
 * Binds the category image view into MallClassifyViewHolder from the root view and clears it on
 * unbind.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class MallClassifyViewHolder_ViewBinding implements Unbinder {
  private MallClassifyViewHolder target;

  @UiThread
  public MallClassifyViewHolder_ViewBinding(MallClassifyViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.classify_image_view, "field 'mImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallClassifyViewHolder target = this.target;
    // Guards against unbinding twice: the first call clears target, so a second throws before
    // touching the holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
  }
}

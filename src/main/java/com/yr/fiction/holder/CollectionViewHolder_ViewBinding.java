/*
 * Fills all six of CollectionViewHolder's view fields from the root view, including the check view
 * and cover layout. unbind nulls all six, so the holder drops its references to the views.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class CollectionViewHolder_ViewBinding implements Unbinder {
  private CollectionViewHolder target;

  @UiThread
  public CollectionViewHolder_ViewBinding(CollectionViewHolder target, View source) {
    this.target = target;

    // Each call throws with the field name in its message if the id is absent or the view has
    // another type. Binding therefore fails at once rather than leaving a null field.
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.book_edit_check_view, "field 'mCheckView'", ImageView.class);
    target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.book_cover_layout, "field 'mCoverLayout'", FrameLayout.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mAuthorView'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'mCoverView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mNameView'", TextView.class);
    target.mTvTag = Utils.findRequiredViewAsType(source, R.id.book_tag_view, "field 'mTvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw.
    this.target = null;

    target.mCheckView = null;
    target.mCoverLayout = null;
    target.mAuthorView = null;
    target.mCoverView = null;
    target.mNameView = null;
    target.mTvTag = null;
  }
}

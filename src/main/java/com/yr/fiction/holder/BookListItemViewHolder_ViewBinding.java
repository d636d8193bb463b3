/*
 * Connects BookListItemViewHolder to its row views. The constructor looks up each annotated id
 * under the given root view and stores the view in the holder's matching field. unbind clears
 * those fields again, so the holder no longer references the views, and it may succeed only once
 * per binding.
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

public class BookListItemViewHolder_ViewBinding implements Unbinder {
  private BookListItemViewHolder target;

  @UiThread
  public BookListItemViewHolder_ViewBinding(BookListItemViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message if the id is missing under source or
    // the view is not of the given class.
    target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.book_description_view, "field 'mDescriptionView'", TextView.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mAuthorView'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'mCoverView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mNameView'", TextView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.book_tag_view, "field 'mTagView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookListItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDescriptionView = null;
    target.mAuthorView = null;
    target.mCoverView = null;
    target.mNameView = null;
    target.mTagView = null;
  }
}

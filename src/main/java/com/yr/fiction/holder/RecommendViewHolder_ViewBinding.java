/*
 * ButterKnife binding for RecommendViewHolder. The constructor finds each of the five annotated
 * views in source by id and casts it into the holder's fields, and unbind nulls them again. Field
 * access works because the fields are protected and this class shares the holder's package.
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

public class RecommendViewHolder_ViewBinding implements Unbinder {
  private RecommendViewHolder mTarget;

  @UiThread
  public RecommendViewHolder_ViewBinding(RecommendViewHolder target, View source) {
    this.mTarget = target;

    // A missing view, or one of another type, fails here, and the quoted text names the field.
    target.mCheckView = Utils.findRequiredViewAsType(source, R.id.book_edit_check_view, "field 'mCheckView'", ImageView.class);
    target.mCoverLayout = Utils.findRequiredViewAsType(source, R.id.book_cover_layout, "field 'mCoverLayout'", FrameLayout.class);
    target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mAuthorView'", TextView.class);
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'mCoverView'", ImageView.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mNameView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendViewHolder target = mTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing mTarget first makes any second unbind throw at the check above.
    mTarget = null;

    target.mCheckView = null;
    target.mCoverLayout = null;
    target.mAuthorView = null;
    target.mCoverView = null;
    target.mNameView = null;
  }
}

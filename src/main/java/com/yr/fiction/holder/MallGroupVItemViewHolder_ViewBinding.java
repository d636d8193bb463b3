/*
 * Binds the five views of MallGroupVItemViewHolder by id from its row layout and clears them again
 * on unbind.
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

public class MallGroupVItemViewHolder_ViewBinding implements Unbinder {
    private MallGroupVItemViewHolder target;

    @UiThread
    public MallGroupVItemViewHolder_ViewBinding(MallGroupVItemViewHolder target, View source) {
        this.target = target;

        // Each lookup fails at once if its id is missing or is not of the given view type, so a
        // layout mismatch appears at construction rather than later in bindData.
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.book_description_view, "field 'mDescriptionView'", TextView.class);
        target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mAuthorView'", TextView.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'mCoverView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mNameView'", TextView.class);
        target.mTagView = Utils.findRequiredViewAsType(source, R.id.book_tag_view, "field 'mTagView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MallGroupVItemViewHolder target = this.target;
        // Only one unbind is allowed: target is nulled before the fields, and a repeat call
        // throws. After it, all five view fields of the holder are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mDescriptionView = null;
        target.mAuthorView = null;
        target.mCoverView = null;
        target.mNameView = null;
        target.mTagView = null;
    }
}

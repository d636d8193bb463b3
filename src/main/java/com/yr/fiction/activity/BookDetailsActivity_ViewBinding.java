/*
 * Wires BookDetailsActivity's fields to views of its layout and routes five clicks to its handler
 * methods. The constructor looks up each required view in source and fails if it is missing or of
 * the wrong type. It keeps the clickable views in its own fields. unbind reverses this, clearing
 * the target's fields and removing those listeners. unbind may run once only: a second call finds
 * target null and throws.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;
import com.yr.fiction.widget.mario.FloatLayout;

/**
 * Binds BookDetailsActivity's views and click handlers, as ButterKnife's processor would.
 */
public class BookDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. unbind sets it to null, and that null is also how a repeated unbind is
     * detected.
     */
    private BookDetailsActivity target;

    /**
     * Views that were given click listeners. They are kept here so unbind can remove the listeners
     * even after the target's fields have been cleared.
     */
    private View view_title_layout_back;
    private View view_book_catalog_view;
    private View view_btn_layout_read;
    private View view_btn_layout_add;
    private View view_book_description_switch;

    @UiThread
    public BookDetailsActivity_ViewBinding(final BookDetailsActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener: it is found once, cast for
        // the field, stored here, and then given its listener.
        View view;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", LinearLayout.class);
        // The description names both the field and the method, so a missing view reports which
        // binding needed it.
        view = Utils.findRequiredView(source, R.id.title_layout_back, "field 'mTitleLayoutBack' and method 'onTitleLayoutBackClicked'");
        target.mTitleLayoutBack = Utils.castView(view, R.id.title_layout_back, "field 'mTitleLayoutBack'", ImageView.class);
        view_title_layout_back = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double
        // tap calls onTitleLayoutBackClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onTitleLayoutBackClicked(p0);
            }
        });
        target.mTitleLayoutTitle = Utils.findRequiredViewAsType(source, R.id.title_layout_title, "field 'mTitleLayoutTitle'", TextView.class);
        target.mTitleLayoutDiv = Utils.findRequiredViewAsType(source, R.id.title_layout_div, "field 'mTitleLayoutDiv'", View.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_cover_view, "field 'mCoverView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name_view, "field 'mNameView'", TextView.class);
        target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author_view, "field 'mAuthorView'", TextView.class);
        target.mBookUpdateView = Utils.findRequiredViewAsType(source, R.id.book_update_view, "field 'mBookUpdateView'", TextView.class);
        target.mBookWordsView = Utils.findRequiredViewAsType(source, R.id.book_words_view, "field 'mBookWordsView'", TextView.class);
        // Same pattern as the back button: the catalog view is both a TextView field and a click
        // source for onCatalogBtnClicked.
        view = Utils.findRequiredView(source, R.id.book_catalog_view, "field 'mCatalogView' and method 'onCatalogBtnClicked'");
        target.mCatalogView = Utils.castView(view, R.id.book_catalog_view, "field 'mCatalogView'", TextView.class);
        view_book_catalog_view = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCatalogBtnClicked(p0);
            }
        });
        target.mFloatLayout = Utils.findRequiredViewAsType(source, R.id.float_layout, "field 'mFloatLayout'", FloatLayout.class);
        target.mBlurCoverView = Utils.findRequiredViewAsType(source, R.id.book_blur_cover_view, "field 'mBlurCoverView'", ImageView.class);
        target.mDescriptionView = Utils.findRequiredViewAsType(source, R.id.book_description_view, "field 'mDescriptionView'", TextView.class);
        // The switch has its own field and click; the description text above is bound separately
        // and has no listener.
        view = Utils.findRequiredView(source, R.id.book_description_switch, "field 'mDescriptionSwitch' and method 'onBookDescriptionSwitchClicked'");
        target.mDescriptionSwitch = Utils.castView(view, R.id.book_description_switch, "field 'mDescriptionSwitch'", TextView.class);
        view_book_description_switch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBookDescriptionSwitchClicked(p0);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.btn_layout_add, "field 'mBtnLayoutAdd' and method 'onBtnLayoutAddClicked'");
        target.mBtnLayoutAdd = Utils.castView(view, R.id.btn_layout_add, "field 'mBtnLayoutAdd'", TextView.class);
        view_btn_layout_add = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnLayoutAddClicked(p0);
            }
        });
        target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rl_ad, "field 'mRlAd'", RelativeLayout.class);
        // The read button is bound only for its click. The activity has no field for it, so
        // view_btn_layout_read is the only reference to it.
        view = Utils.findRequiredView(source, R.id.btn_layout_read, "method 'onBtnLayoutReadClicked'");
        view_btn_layout_read = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnLayoutReadClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        BookDetailsActivity target = this.target;
        // A second unbind throws IllegalStateException instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so any later call takes the throw path above.
        this.target = null;

        // Nulling the fields removes the activity's references to the views of this layout.
        target.mScrollView = null;
        target.mTitleLayout = null;
        target.mTitleLayoutBack = null;
        target.mTitleLayoutTitle = null;
        target.mTitleLayoutDiv = null;
        target.mCoverView = null;
        target.mNameView = null;
        target.mAuthorView = null;
        target.mBookUpdateView = null;
        target.mBookWordsView = null;
        target.mCatalogView = null;
        target.mFloatLayout = null;
        target.mBlurCoverView = null;
        target.mDescriptionView = null;
        target.mDescriptionSwitch = null;
        target.mRecyclerView = null;
        target.mBtnLayoutAdd = null;
        target.mRlAd = null;

        // Each listener is removed so the view no longer holds the anonymous listener, which in
        // turn holds the activity.
        view_title_layout_back.setOnClickListener(null);
        view_title_layout_back = null;
        view_book_catalog_view.setOnClickListener(null);
        view_book_catalog_view = null;
        view_btn_layout_read.setOnClickListener(null);
        view_btn_layout_read = null;
        view_btn_layout_add.setOnClickListener(null);
        view_btn_layout_add = null;
        view_book_description_switch.setOnClickListener(null);
        view_book_description_switch = null;
    }
}

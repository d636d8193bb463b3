/*
 * Binds the grid, banner pager and dot layout of MallHeadViewHolder by id and clears all three on
 * unbind.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;
import com.yr.fiction.widget.BannerViewPager;

public class MallHeadViewHolder_ViewBinding implements Unbinder {
    private MallHeadViewHolder target;

    @UiThread
    public MallHeadViewHolder_ViewBinding(MallHeadViewHolder target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        // The banner view must be a BannerViewPager, because the holder calls startAutoScroll on
        // it. Any other type fails here.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mall_banner_view, "field 'mViewPager'", BannerViewPager.class);
        target.mCursorLayout = Utils.findRequiredViewAsType(source, R.id.mall_banner_cursor_layout, "field 'mCursorLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MallHeadViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a second unbind throws. After it the holder's three view
        // fields are null, and bindData or updateCursor would then fail on them.
        this.target = null;

        target.mRecyclerView = null;
        target.mViewPager = null;
        target.mCursorLayout = null;
    }
}

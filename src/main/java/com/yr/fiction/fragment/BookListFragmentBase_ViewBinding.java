/*
 * ButterKnife binding that fills the fragment's recycler and refresh-layout fields from the root
 * view and fails if either id is missing or has the wrong type. Unbind clears both fields.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class BookListFragmentBase_ViewBinding implements Unbinder {
    private BookListFragmentBase target;

    @UiThread
    public BookListFragmentBase_ViewBinding(BookListFragmentBase target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BookListFragmentBase target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind throw instead of repeating the cleanup.
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}

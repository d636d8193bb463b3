/*
 * Butter Knife binding for the mall fragment. It assigns the list and the refresh layout to their
 * fields and routes clicks on the search bar to onTitleLayoutSearchBarClicked through a debouncing
 * listener. unbind nulls the fields, detaches the listener and throws if called a second time.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class MallFragment_ViewBinding implements Unbinder {

    private MallFragment target;

    /**
     * Kept only so that unbind can detach the search bar's click listener.
     */
    private View searchBarView;

    @UiThread
    public MallFragment_ViewBinding(final MallFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or has the wrong view type, so the layout must
        // provide both views.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.title_layout_search_bar, "method 'onTitleLayoutSearchBarClicked'");
        searchBarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTitleLayoutSearchBarClicked(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MallFragment target = this.target;
        // The check pairs with nulling target on the next line, which limits unbind to a single
        // run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");;
        this.target = null;

        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        searchBarView.setOnClickListener(null);
        searchBarView = null;

    }

}

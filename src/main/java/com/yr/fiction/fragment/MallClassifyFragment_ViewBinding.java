/*
 * Butter Knife binding for the category overlay. It assigns the grid's RecyclerView to
 * mRecyclerView and wires the close view and the search title to onCloseViewClicked and
 * onTitleLayoutSearchClicked through debouncing listeners. unbind clears the field and both
 * listeners, and it throws if called a second time.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class MallClassifyFragment_ViewBinding implements Unbinder {

    private MallClassifyFragment target;

    /**
     * Both clickable views are kept so unbind can remove their listeners; they have no field in
     * the fragment.
     */
    private View closeViewButton;
    private View searchLayoutView;

    @UiThread
    public MallClassifyFragment_ViewBinding(final MallClassifyFragment target, View source) {
        this.target = target;

        View view;
        // This throws if the id is missing or the view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fragment_close_view, "method 'onCloseViewClicked'");
        closeViewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseViewClicked(view);
            }
        });

        // The local view variable is reused here. The close view was already saved in
        // closeViewButton, so it is not lost.
        view = Utils.findRequiredView(source, R.id.title_layout_search, "method 'onTitleLayoutSearchClicked'");
        searchLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onTitleLayoutSearchClicked(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MallClassifyFragment target = this.target;
        // target is cleared right after this check, which makes a repeated unbind fail instead of
        // touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");;
        this.target = null;

        target.mRecyclerView = null;

        closeViewButton.setOnClickListener(null);
        closeViewButton = null;

        searchLayoutView.setOnClickListener(null);
        searchLayoutView = null;

    }

}

/*
 * Binds the list and title views of MallGroupVViewHolder by id and sends clicks on btn_layout_more
 * to onBtnLayoutMoreClicked. unbind clears the fields and removes that listener.
 */
package com.yr.fiction.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class MallGroupVViewHolder_ViewBinding implements Unbinder {
    private MallGroupVViewHolder target;

    private View btnLayoutMoreView;

    @UiThread
    public MallGroupVViewHolder_ViewBinding(final MallGroupVViewHolder target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.group_name_view, "field 'mGroupNameView'", TextView.class);
        // The button is stored only so unbind can detach its listener. This throws if the layout
        // has no such id.
        view = Utils.findRequiredView(source, R.id.btn_layout_more, "method 'onBtnLayoutMoreClicked'");
        btnLayoutMoreView = view;
        // ButterKnife's debouncing listener drops clicks that arrive before the previous one is
        // handled, so a fast double tap opens one screen.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBtnLayoutMoreClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MallGroupVViewHolder target = this.target;
        // A second unbind throws because target is already null. Removing the click listener stops
        // the button from calling into the holder.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mGroupNameView = null;

        btnLayoutMoreView.setOnClickListener(null);
        btnLayoutMoreView = null;
    }
}

/*
 * Shows one empty placeholder row built from RelateEmptyViewHolder; the count is fixed at one and
 * the inherited item list is ignored.
 */
package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yr.fiction.holder.RelateEmptyViewHolder;

/**
 * 占位适配器
 */
public class PlaceholderAdapter extends ItemListAdapter<Object, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaceholderViewHolder((RelateEmptyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaceholderViewHolder(parent, viewType);
    }

    public RelateEmptyViewHolder createPlaceholderViewHolder(ViewGroup parent, int viewType) {
        return new RelateEmptyViewHolder(parent);
    }

    /**
     * Nothing is bound here; the row shows whatever the holder set up when it was created.
     */
    public void bindPlaceholderViewHolder(RelateEmptyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}

/*
 * Shows one placeholder row for an empty bookshelf; the count is fixed at one and the inherited
 * item list is ignored.
 */
package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yr.fiction.holder.CollectionEmptyViewHolder;

/**
 * 书架空数据项占位适配器
 */
public class CollectionEmptyAdapter extends ItemListAdapter<Object, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCollectionEmptyViewHolder((CollectionEmptyViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCollectionEmptyViewHolder(parent, viewType);
    }

    public CollectionEmptyViewHolder createCollectionEmptyViewHolder(ViewGroup parent, int viewType) {
        return new CollectionEmptyViewHolder(parent);
    }

    /**
     * Nothing is bound here; the row keeps whatever the holder set up when it was created.
     */
    public void bindCollectionEmptyViewHolder(CollectionEmptyViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}

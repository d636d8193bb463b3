package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yr.fiction.holder.PagerNetworkViewHolder;

/**
 * Always shows exactly one PagerNetworkViewHolder row and ignores any list items.
 */
public class PlaceholderAdapter2 extends ItemListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPlaceholderViewHolder((PagerNetworkViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPlaceholderViewHolder(parent, viewType);
    }

    public PagerNetworkViewHolder createPlaceholderViewHolder(ViewGroup parent, int viewType) {
        return new PagerNetworkViewHolder(parent);
    }

    /**
     * Has nothing to bind, because the holder shows no data.
     */
    public void bindPlaceholderViewHolder(PagerNetworkViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever getItems holds.
        return 1;
    }

}

/*
 * Fills a list with a single PagerNetworkViewHolder row. onCreateViewHolder and onBindViewHolder
 * only forward to the two public hooks below, which a subclass can override to change how the row
 * is built or bound.
 */
package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yr.fiction.holder.PagerNetworkViewHolder;

/**
 * Always shows exactly one PagerNetworkViewHolder row and ignores any list items.
 */
public class PagerNetworkAdapter extends ItemListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createNetworkViewHolder returns a PagerNetworkViewHolder for
        // every view type.
        bindNetworkViewHolder((PagerNetworkViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNetworkViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, since there is only one kind of row.
     */
    public PagerNetworkViewHolder createNetworkViewHolder(ViewGroup parent, int viewType) {
        return new PagerNetworkViewHolder(parent);
    }

    /**
     * Has nothing to bind, because the holder shows no data.
     */
    public void bindNetworkViewHolder(PagerNetworkViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever getItems holds.
        return 1;
    }

}

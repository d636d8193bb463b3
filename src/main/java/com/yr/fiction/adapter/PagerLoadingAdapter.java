/*
 * Fills a list with a single PagerLoadingViewHolder row. onCreateViewHolder and onBindViewHolder
 * only forward to the two public hooks below, which a subclass can override to change how the row
 * is built or bound.
 */
package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yr.fiction.holder.PagerLoadingViewHolder;

/**
 * Always shows exactly one PagerLoadingViewHolder row and ignores any list items.
 */
public class PagerLoadingAdapter extends ItemListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createLoadingViewHolder returns a PagerLoadingViewHolder for
        // every view type.
        bindLoadingViewHolder((PagerLoadingViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createLoadingViewHolder(parent, viewType);
    }

    /**
     * viewType is ignored, since there is only one kind of row.
     */
    public PagerLoadingViewHolder createLoadingViewHolder(ViewGroup parent, int viewType) {
        return new PagerLoadingViewHolder(parent);
    }

    /**
     * Has nothing to bind, because the holder shows no data.
     */
    public void bindLoadingViewHolder(PagerLoadingViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever getItems holds.
        return 1;
    }

}

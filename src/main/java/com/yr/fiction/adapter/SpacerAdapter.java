package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yr.fiction.holder.PagerEmptyViewHolder;

/**
 * Always shows exactly one row and ignores any list items; it only fills space.
 */
public class SpacerAdapter extends ItemListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSpacerViewHolder((PagerEmptyViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSpacerViewHolder(parent, viewType);
    }

    public PagerEmptyViewHolder createSpacerViewHolder(ViewGroup parent, int viewType) {
        return new PagerEmptyViewHolder(parent);
    }

    /**
     * Has nothing to bind, because the holder shows no data.
     */
    public void bindSpacerViewHolder(PagerEmptyViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever getItems holds.
        return 1;
    }

}

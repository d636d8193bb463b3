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

    private String headerTitle;
    private int headerCount;

    /**
     * The text of the empty row; empty keeps the layout's own.
     */
    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    /**
     * The drawable of the empty row; 0 keeps the layout's own.
     */
    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }

    public void bindSpacerViewHolder(PagerEmptyViewHolder viewHolder, int position) {
        if (headerTitle != null && headerTitle.length() > 0) {
            viewHolder.tv_text.setText(headerTitle);
        }
        if (headerCount != 0) {
            viewHolder.iv_img.setImageResource(headerCount);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever getItems holds.
        return 1;
    }

}

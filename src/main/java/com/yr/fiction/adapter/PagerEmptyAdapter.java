/*
 * Stands in for a whole list when there is nothing to show: a single PagerEmptyViewHolder row. The
 * caller may replace the row's text and image through the two setters. A value set after a bind
 * appears only once the row is bound again.
 */
package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.yr.fiction.holder.PagerEmptyViewHolder;

/**
 * Always shows exactly one row, the empty page, and ignores any list items.
 */
public class PagerEmptyAdapter extends ItemListAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createEmptyViewHolder returns a PagerEmptyViewHolder for every
        // view type.
        bindEmptyViewHolder((PagerEmptyViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createEmptyViewHolder(parent, viewType);
    }

    public PagerEmptyViewHolder createEmptyViewHolder(ViewGroup parent, int viewType) {
        return new PagerEmptyViewHolder(parent);
    }

    /**
     * Both start unset, as null and 0.
     */
    private String headerTitle;
    private int headerImage;

    /**
     * The text of the empty row; empty keeps the layout's own.
     */
    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    /**
     * The drawable of the empty row; 0 keeps the layout's own.
     */
    public void setHeaderImage(int headerImage) {
        this.headerImage = headerImage;
    }

    /**
     * Each part is applied only when it is set. A null or empty title, or an image of 0, leaves
     * whatever the row already shows, including values from an earlier bind.
     */
    public void bindEmptyViewHolder(PagerEmptyViewHolder viewHolder, int position) {
        if (headerTitle != null && headerTitle.length() > 0) {
            viewHolder.tv_text.setText(headerTitle);
        }
        if (headerImage != 0) {
            viewHolder.iv_img.setImageResource(headerImage);
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at one row whatever getItems holds.
        return 1;
    }

}

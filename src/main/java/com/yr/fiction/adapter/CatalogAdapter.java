/*
 * Lists chapters in a RecyclerView and reports a tapped chapter to the IndexCallback given at
 * construction. Each row carries its 1-based position as the view tag, which the shared click
 * listener reads back and passes to onIndex.
 */
package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yr.fiction.bean.ChapterInfo;
import com.yr.fiction.holder.CatalogItemViewHolder;
import com.yr.fiction.observer.IndexCallback;

/**
 * 章节目录适配器<catalog>
 */
public class CatalogAdapter extends ItemListAdapter<ChapterInfo, RecyclerView.ViewHolder> {

    /**
     * Receives tapped chapter numbers; it must be non-null before any row is clicked.
     */
    private IndexCallback chapterListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCatalogViewHolder((CatalogItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCatalogViewHolder(parent, viewType);
    }

    public CatalogAdapter(IndexCallback chapterListener) {
        this.chapterListener = chapterListener;
    }

    public CatalogItemViewHolder createCatalogViewHolder(ViewGroup parent, int viewType) {
        return new CatalogItemViewHolder(parent);
    }

    public void bindCatalogViewHolder(CatalogItemViewHolder holder, int position) {
        ChapterInfo chapter = getItems().get(position);
        holder.bindData(chapter);
        // The tag is 1-based, so tapping the first row calls onIndex(1).
        holder.itemView.setTag(position + 1);
        holder.itemView.setOnClickListener(new CatalogClickListener());
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class CatalogClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object indexObj = v.getTag();
            // Views without an Integer tag are ignored.
            if (indexObj != null && indexObj instanceof Integer) {
                int index = (Integer) indexObj;
                chapterListener.onIndex(index);
            }
        }
    }
}

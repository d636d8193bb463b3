/*
 * Shows a single row holding an error message and forwards taps on it to a retry listener supplied
 * by the caller. The list inherited from ItemListAdapter is not used, and the count is fixed at
 * one.
 */
package com.yr.fiction.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yr.fiction.holder.CatalogErrorViewHolder;

/**
 * 章节目录错适配器<catalog>
 */
public class CatalogErrorAdapter extends ItemListAdapter<Object, RecyclerView.ViewHolder> {

    /**
     * Default text shown until setErrorMessage replaces it.
     */
    private CharSequence errorMessage = "加载失败，点击重试";
    private View.OnClickListener retryListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCatalogErrorViewHolder((CatalogErrorViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCatalogErrorViewHolder(parent, viewType);
    }

    public CatalogErrorViewHolder createCatalogErrorViewHolder(ViewGroup parent, int viewType) {
        return new CatalogErrorViewHolder(parent);
    }

    public void bindCatalogErrorViewHolder(CatalogErrorViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new RetryClickListener());
        holder.bindData(errorMessage);
    }

    /**
     * 监听重新加载
     * @param retryListener 监听
     */
    public void setRetryListener(View.OnClickListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * 设置错误展示信息
     * @param errorMessage 错误展示信息
     */
    public void setErrorMessage(CharSequence errorMessage) {
        this.errorMessage = errorMessage;
        // The message is shown in row 0, the only row, so only that row is redrawn.
        notifyItemChanged(0);
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // retryListener must be set before the row is tapped; the tapped view is passed
            // straight through to it.
            retryListener.onClick(v);
        }
    }
}

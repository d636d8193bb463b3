/*
 * Lists recommended books in a RecyclerView and opens a book's detail page when its row is tapped.
 * Each row is tagged with its BookInfo, which the shared click listener reads back.
 */
package com.yr.fiction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.holder.RecommendViewHolder;
import com.yr.fiction.utils.DeviceUtils;

/**
 * 推荐给我的适配器
 */
public class RecommendAdapter extends ItemListAdapter<BookInfo, RecyclerView.ViewHolder> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindRecommendViewHolder((RecommendViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecommendViewHolder(parent, viewType);
    }

    public RecommendViewHolder createRecommendViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Holder width is the screen width minus 24 dp in pixels, worked out once for each created
        // holder.
        int cWidth = DeviceUtils.getScreenWidth(context);
        int cMargin = DeviceUtils.dpToPx(context, 24.0F);
        cWidth -= cMargin;
        return new RecommendViewHolder(parent, cWidth);
    }

    public void bindRecommendViewHolder(RecommendViewHolder holder, int position) {
        BookInfo book = getItems().get(position);
        holder.bindBook(book);
        holder.itemView.setTag(book);
        // The listener is reattached on each bind so a recycled row opens the book it now shows.
        holder.itemView.setOnClickListener(new RecommendClickListener());
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class RecommendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object book = v.getTag();
            if (book != null && book instanceof BookInfo) {
                BookInfo bookInfo = (BookInfo) book;
                // Unlike the book list, the source field is not set here. The view's context must
                // be a BaseActivity for the cast to hold.
                Navigator.openBookDetails((BaseActivity)v.getContext(), bookInfo);
            }
        }
    }
}

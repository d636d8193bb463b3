/*
 * Binds books from the inherited item list into horizontal group item holders. A tap reads the
 * book from the row's tag, stamps it with this adapter's from value and opens the book details
 * page. from defaults to 0 until setFrom is called.
 */
package com.yr.fiction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.holder.MallGroupHItemViewHolder;

public class MallGroupHItemAdapter extends ItemListAdapter {

    /**
     * Copied into each tapped BookInfo. Listeners read it when the tap happens, so a later setFrom
     * also affects rows that are already bound.
     */
    private int from;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupHItemViewHolder((MallGroupHItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupHItemViewHolder(parent, viewType);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public MallGroupHItemViewHolder createGroupHItemViewHolder(ViewGroup parent, int viewType) {
        return new MallGroupHItemViewHolder(parent);
    }

    public void bindGroupHItemViewHolder(MallGroupHItemViewHolder viewHolder, int position) {
        // Every item must be a BookInfo, or this cast throws ClassCastException.
        BookInfo bookInfo = (BookInfo) getItems().get(position);
        viewHolder.bindData(bookInfo);
        viewHolder.itemView.setTag(bookInfo);
        viewHolder.itemView.setOnClickListener(new GroupHItemClickListener());
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class GroupHItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();

            if (tag == null || !(tag instanceof BookInfo)) {
                return;
            }

            BookInfo book = (BookInfo) tag;
            Context context = view.getContext();
            book.setFrom(from);
            // The item view's context must be a BaseActivity, or this cast throws.
            Navigator.openBookDetails((BaseActivity) context, book);
        }

    }

}

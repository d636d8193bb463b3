/*
 * Binds books from the inherited item list into vertical group item holders, with a divider under
 * every row but the last. A tap stamps the tagged book with this adapter's from value and opens
 * its details page. from defaults to 0 until setFrom is called, and it is read when the tap
 * happens.
 */
package com.yr.fiction.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.yr.fiction.R;
import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.holder.MallGroupVItemViewHolder;

public class MallGroupVItemAdapter extends ItemListAdapter {

    private int from;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGroupVItemViewHolder((MallGroupVItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupVItemViewHolder(parent, viewType);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public MallGroupVItemViewHolder createGroupVItemViewHolder(ViewGroup parent, int viewType) {
        return new MallGroupVItemViewHolder(parent);
    }

    public void bindGroupVItemViewHolder(MallGroupVItemViewHolder viewHolder, int position) {
        // Every item must be a BookInfo, or this cast throws ClassCastException.
        BookInfo bookInfo = (BookInfo) getItems().get(position);
        viewHolder.bindData(bookInfo);
        // Example: with 5 items, only position 4 hides its divider. INVISIBLE keeps the divider's
        // space, so every row keeps the same height. Visibility is set on every bind, so recycled
        // views get reset.
        View divView = viewHolder.itemView.findViewById(R.id.div_view);
        divView.setVisibility(getItemCount() - 1 == position ? View.INVISIBLE : View.VISIBLE);
        viewHolder.itemView.setTag(bookInfo);
        viewHolder.itemView.setOnClickListener(new GroupVItemClickListener());
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class GroupVItemClickListener implements View.OnClickListener {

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
            Navigator.openBookDetails((BaseActivity)context, book);
        }

    }

}

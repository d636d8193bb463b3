/*
 * Shows a list of books followed by one extra trailing row that displays a load state. Book rows
 * bind a BookInfo, hide their divider when they are the last book, and open the book's detail page
 * on tap. Before opening, the book is stamped with the source value set through setFromSource. The
 * trailing row is redrawn whenever setLoadState stores a new state, so callers drive the footer
 * only through that method.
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
import com.yr.fiction.holder.BookListItemViewHolder;
import com.yr.fiction.holder.BookListLoadViewHolder;

/**
 * 书籍列表展示适配器
 */
public class BookListAdapter extends ItemListAdapter<BookInfo, RecyclerView.ViewHolder> {

    /**
     * Source value written into each tapped book before its detail page opens; it stays 0 until
     * setFromSource is called.
     */
    private int fromSource = 0;

    private int loadState;

    /**
     * 1为详情条目  0为剩余的加载条目
     */
    private int itemType = 1;

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gives a book row and type 0 gives the load row; getItemViewType only ever
        // produces these two.
        return 1 == viewType ? new BookListItemViewHolder(parent) : (
               0 == viewType ? new BookListLoadViewHolder(parent) : null);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder != null) {
            if (holder instanceof BookListItemViewHolder) {
                BookListItemViewHolder itemHolder = (BookListItemViewHolder)holder;
                BookInfo book = getItems().get(position);
                itemHolder.bindData(book);
                itemHolder.itemView.findViewById(R.id.div_view)
                        .setVisibility(getItems().size() - 1 == position ? View.INVISIBLE : View.VISIBLE);
                itemHolder.itemView.setTag(book);
                itemHolder.itemView.setOnClickListener(new BookClickListener());
            }
            if (holder instanceof BookListLoadViewHolder) {
                BookListLoadViewHolder loadHolder = (BookListLoadViewHolder)holder;
                loadHolder.bindData(this.loadState);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the load row. With 10 books the count is 11 and position 10
        // gets type 0; with no books, position 0 is the load row.
        return getItemCount() - 1  == position ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getItems().size() + 1;
    }

    public void setLoadState(int loadState) {
        this.loadState = loadState;
        // Only the footer is refreshed; its position equals the number of books.
        notifyItemChanged(getItemCount() - 1);
    }

    public int getLoadState() {
        return this.loadState;
    }

    /**
     * 0为剩余的加载条目  1为详情条目
     * @param itemType 条目类型
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 0为剩余的加载条目  1为详情条目
     * @return 条目类型
     */
    public int getItemType() {
        return itemType;
    }


    private class BookClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Object book = v.getTag();
            if (book != null && book instanceof BookInfo) {
                BookInfo bookInfo = (BookInfo) book;
                Context context = v.getContext();
                bookInfo.setFrom(fromSource);
                // The view's context must be a BaseActivity or this cast fails.
                Navigator.openBookDetails((BaseActivity)context, bookInfo);
            }
        }
    }
}

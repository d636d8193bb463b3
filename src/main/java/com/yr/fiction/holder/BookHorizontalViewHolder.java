/*
 * Row holder for a book in a horizontal layout. The constructor inflates the item and looks up its
 * views once, and bindBook copies a BookInfo's name, author, description, type and cover into
 * them. Each view is null-checked, so the layout may leave any of them out.
 */
package com.yr.fiction.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.BookInfo;

public class BookHorizontalViewHolder extends RecyclerView.ViewHolder{
    private ImageView mCoverView;
    private TextView mNameView;
    private TextView mAuthorView;
    private TextView mDescView;
    private TextView mTagView;
    private View mRootView;

    public BookHorizontalViewHolder(ViewGroup view) {
        super(LayoutInflater.from(view.getContext()).inflate(R.layout.layout_book_horizontal_item, view, false));
        mCoverView = itemView.findViewById(R.id.book_cover_view);
        mNameView = itemView.findViewById(R.id.book_name_view);
        mAuthorView = itemView.findViewById(R.id.tv_author_name);
        mDescView = itemView.findViewById(R.id.tv_book_desc);
        mRootView = itemView.findViewById(R.id.layout_book_item_root);
        mTagView = itemView.findViewById(R.id.tv_book_tag);
    }

    /**
     * The book must not be null, since each getter is called on it. The text views are overwritten
     * on every call, so a recycled row shows only the new book's text.
     */
    public void bindBook(BookInfo book) {
        if (mNameView != null) mNameView.setText(book.getName());
        if (mAuthorView != null) mAuthorView.setText(book.getAuthor());
        if (mDescView != null) mDescView.setText(book.getDescription());
        // A null or empty type hides the tag rather than showing blank text; a recycled row
        // shows it again for a book with a type.
        if (mTagView != null) {
            if (!TextUtils.isEmpty(book.getType())) {
                mTagView.setText(book.getType());
                mTagView.setVisibility(View.VISIBLE);
            } else {
                mTagView.setVisibility(View.GONE);
            }
        }
        if (mCoverView != null) {
            // Glide loads the cover using the view's own context and replaces any request still
            // pending on that same view.
            Glide.with(mCoverView.getContext()).load(book.getCover()).into(mCoverView);
        }
    }

    /**
     * Returns the view with the root id inside itemView, which is null if the layout lacks that
     * id.
     */
    public View getRootView() {
        return mRootView;
    }
}

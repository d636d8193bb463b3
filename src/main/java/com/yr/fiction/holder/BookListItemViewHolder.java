/*
 * Shows one book in a list row. bindData fills the cover, name, author, description and an
 * optional type tag from a BookInfo into the annotated view fields, which
 * BookListItemViewHolder_ViewBinding assigns. Glide fetches the cover asynchronously, showing a
 * loading placeholder first and a fallback image if the load fails.
 */
package com.yr.fiction.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.BookInfo;

/**
 * 列表项目数据封装
 */

public class BookListItemViewHolder extends BaseViewHolder<BookInfo> {

    @BindView(R.id.book_description_view)
    protected TextView mDescriptionView;
    @BindView(R.id.book_author_view)
    protected TextView mAuthorView;
    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView;
    @BindView(R.id.book_name_view)
    protected TextView mNameView;
    @BindView(R.id.book_tag_view)
    protected TextView mTagView;

    public BookListItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_book_list);
    }


    public void bindData(BookInfo bookInfo){
        // A null book returns early, so the row keeps whatever it showed before.
        if (bookInfo == null){
            return;
        }
        String cover = bookInfo.getCover();
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.qy_drawable_book_cover_loading)
                .error(R.drawable.qy_img_book_cover_holder);
        Glide.with(getContext())
                .load(cover)
                .apply(options)
                .into(mCoverView);
        String name = bookInfo.getName();
        mNameView.setText(name);
        String author = bookInfo.getAuthor();
        // A null author is formatted as the literal text null followed by the suffix.
        mAuthorView.setText(String.format("%s 著", author));
        String description = bookInfo.getDescription();
        mDescriptionView.setText(description);
        String tag = bookInfo.getType();
        // A null or blank type hides the tag with GONE, so it takes no space. Otherwise the
        // trimmed type is shown.
        if (tag != null && tag.trim().length() > 0){
            mTagView.setVisibility(View.VISIBLE);
            mTagView.setText(tag.trim());
        }else {
            mTagView.setVisibility(View.GONE);
        }
    }
}

/*
 * Fills one row of a vertical book list. It sets the cover through Glide with loading and error
 * drawables, plus the name, author, description and an optional tag. A null book leaves the row's
 * previous contents in place.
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

public class MallGroupVItemViewHolder extends BaseViewHolder<BookInfo> {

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

    public MallGroupVItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_mall_group_v_data);
    }

    public void bindData(BookInfo book) {
        if (book != null) {
            // 设置书籍封面
            String image = book.getCover();
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.qy_drawable_book_cover_loading)
                    .error(R.drawable.qy_img_book_cover_holder);
            // The placeholder shows during loading, and the error drawable shows if the load
            // fails.
            Glide.with(getContext()).load(image).apply(options).into(mCoverView);
            // 设置书籍名称
            String name = book.getName();
            mNameView.setText(name);
            // 设置书籍作者
            String author = book.getAuthor();
            // An author "X" is shown as "X 著".
            mAuthorView.setText(String.format("%s 著", author));
            // 设置书籍描述
            String description = book.getDescription();
            mDescriptionView.setText(description);
            // 设置书籍标签
            String type = book.getType();
            // The tag is shown trimmed only when it is not blank and hidden otherwise. Setting
            // visibility in both branches keeps a recycled row from keeping the previous book's
            // tag. For example, " fantasy " shows "fantasy", while "   " hides the view.
            if (type != null && type.trim().length() > 0) {
                mTagView.setVisibility(View.VISIBLE);
                mTagView.setText(type.trim());
            } else {
                mTagView.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * Grid cell holder for a book. It inflates qy_item_book_relate and binds five views through
 * RecommendViewHolder_ViewBinding. On each bind it sizes the cell from the width given at
 * construction, then fills in the author, cover and name. A blank author or name falls back to a
 * fixed placeholder.
 */
package com.yr.fiction.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.BookInfo;

public class RecommendViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.book_edit_check_view)
    protected ImageView mCheckView;

    @BindView(R.id.book_cover_layout)
    protected FrameLayout mCoverLayout;

    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView;

    @BindView(R.id.book_author_view)
    protected TextView mAuthorView;

    @BindView(R.id.book_name_view)
    protected TextView mNameView;

    private int mItemWidth;
    private Context mContext;

    public RecommendViewHolder(ViewGroup view, int itemWidth) {
        super(LayoutInflater.from(view.getContext())
                .inflate(R.layout.qy_item_book_relate, view, false));
        mContext = view.getContext();
        mItemWidth = itemWidth;
        ButterKnife.bind(this, itemView);
    }

    public void bindBook(BookInfo book) {
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // The cell is a third of itemWidth, and its height is 4/3 of that width plus 46dp. For
        // itemWidth 900 the cell is 300 wide and 400 + 46dp tall. Multiplying before dividing
        // keeps the integer rounding to one step.
        lp.width = mItemWidth / 3;
        lp.height = (mItemWidth * 4 / 9) + DeviceUtils.dpToPx(mContext, 46f);
        itemView.setLayoutParams(lp);

        bindAuthor(book.getAuthor());
        loadCover(book.getCover());
        bindName(book.getName());
    }

    /**
     * 获取封面
     */
    private void loadCover(String url) {
        if (mCoverView != null) {
            // The placeholder replaces the old cover as soon as a load starts, and the error
            // drawable shows if the load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.qy_drawable_book_cover_loading)
                    .error(R.drawable.qy_img_book_cover_holder);
            Glide
                    .with(mContext)
                    .load(url)
                    .apply(options)
                    .into(mCoverView);
        }
    }

    private void bindName(String name) {
        if (mNameView != null) {
            // Null, empty or whitespace-only names show the placeholder; any other name is shown
            // trimmed, so "  Foo " becomes "Foo".
            String shownName = "未知";
            if (name != null && name.trim().length() > 0) {
                shownName = name.trim();
            }
            mNameView.setText(shownName);
        }
    }

    private void bindAuthor(String author) {
        if (mAuthorView != null) {
            String shownAuthor = "未知";
            if (author != null && author.trim().length() > 0) {
                // A real author is trimmed and gets a fixed suffix after a space. The outer format
                // with a lone %s leaves the text unchanged.
                shownAuthor = String.format("%s 著", author.trim());
            }
            mAuthorView.setText(String.format("%s", shownAuthor));
        }
    }
}

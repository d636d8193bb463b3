/*
 * Grid cell for a collected book. bindData sizes the cell from the grid width given at
 * construction, then shows the author, cover and name, falling back to 未知 for blank text. bindData
 * leaves the tag view alone; only setTagVisible shows or hides it.
 */
package com.yr.fiction.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.BookInfo;

public class CollectionViewHolder extends BaseViewHolder<BookInfo> {

    @BindView(R.id.book_cover_layout)
    protected FrameLayout mCoverLayout;
    @BindView(R.id.book_edit_check_view)
    protected ImageView mCheckView;
    @BindView(R.id.book_author_view)
    protected TextView mAuthorView;
    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView;
    @BindView(R.id.book_name_view)
    protected TextView mNameView;
    @BindView(R.id.book_tag_view)
    protected TextView mTvTag;

    /**
     * Total width in pixels shared by three cells per row; each cell gets a third of it, truncated
     * by integer division.
     */
    private int gridWidth;

    public CollectionViewHolder(ViewGroup parent , int gridWidth) {
        super(parent, R.layout.qy_item_book_type_01);
        this.gridWidth = gridWidth;
    }

    public void bindData(BookInfo book){
        // book must be non-null. Example: gridWidth 1080 gives width 360. If dpToPx returns 21 and
        // 138 for the two dp values, then height = 42 + (360 - 42) * 4 / 3 + 138 = 42 + 424 + 138
        // = 604. The middle term gives a 3:4 width-to-height area.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = gridWidth / 3;
        int expandLength = DeviceUtils.dpToPx(getContext() , 7.05f) ;
        layoutParams.height = expandLength*2 + (layoutParams.width - expandLength*2)*4/3 + DeviceUtils.dpToPx(getContext() , 46.0f);
        itemView.setLayoutParams(layoutParams);
        showAuthor(book.getAuthor());
        loadCover(book.getCover());
        showName(book.getName());
    }

    //是否显示boolean类型
    public void setTagVisible(boolean visible){
        if(visible){
            mTvTag.setVisibility(View.VISIBLE);
        }else{
            mTvTag.setVisibility(View.GONE);
        }
    }

    private void loadCover(String cover){
        if(mCoverView != null){
            RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.qy_drawable_book_cover_loading)
                .error(R.drawable.qy_img_book_cover_holder);
            Glide.with(getContext())
                .load(cover)
                .apply(options)
                .into(mCoverView);
        }
    }

    private void showName(String name){
        if (mNameView != null){
            String shownName = "未知";
            if(name != null && name.trim().length() > 0){
                shownName = name.trim();
            }
            mNameView.setText(shownName);
        }
    }

    private void showAuthor(String author){
        if(mAuthorView != null){
            String showAuthor = "未知";
            if(author != null && author.trim().length() > 0){
                // A trimmed author gets the suffix. A null or blank author falls back to 未知
                // without the suffix.
                showAuthor = String.format("%s 著" , author.trim());
            }
            mAuthorView.setText(String.format("%s" , showAuthor));
        }
    }



}

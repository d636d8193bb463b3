/*
 * Shows one book in a four-column grid. initViews sizes the cover once from the screen width, and
 * bindData loads the cover with Glide and sets the title. A null book leaves the views as they
 * were.
 */
package com.yr.fiction.holder;

import com.yr.fiction.utils.DeviceUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.BookInfo;

public class MallGroupHItemViewHolder extends BaseViewHolder<BookInfo> {

    @BindView(R.id.book_cover_view)
    protected ImageView mCoverView;

    @BindView(R.id.book_name_view)
    protected TextView mNameView;

    public MallGroupHItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_mall_group_h_data);
    }

    @Override
    protected void initViews() {
        int line = DeviceUtils.getScreenWidth(getContext());

        // 计算书籍封面的宽高
        int coverWidth = (int) (1.000F * (line - DeviceUtils.dpToPx(getContext(), 24.0F)) / 4) - DeviceUtils.dpToPx(getContext(), 6.0F);
        // The width is a quarter of the screen after subtracting 24 dp, minus 6 dp, and the height
        // is width × 4/3. For example, on a 1080 px screen where those margins come to 72 and 18
        // px, (1080 − 72)/4 − 18 = 234 and the height is 312. This needs mCoverView bound before
        // it runs.
        ViewGroup.LayoutParams params = mCoverView.getLayoutParams();
        params.width = coverWidth;
        params.height = (int) (1.000F * coverWidth * 4 / 3);
        mCoverView.setLayoutParams(params);
    }

    public void bindData(BookInfo book) {
        if (book != null) {
            // 设置书籍封面
            String image = book.getCover();
            // The placeholder shows while the image loads, and the error drawable shows if the
            // load fails.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.qy_drawable_book_cover_loading)
                    .error(R.drawable.qy_img_book_cover_holder);
            Glide.with(getContext()).load(image).apply(options).into(mCoverView);
            // 设置书籍名称
            String name = book.getName();
            mNameView.setText(name);
        }
    }
}

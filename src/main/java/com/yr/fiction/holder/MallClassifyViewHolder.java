/*
 * Bookstore category tile. It sizes itself to half the screen width and shows the category icon
 * through Glide, using the same drawable as both placeholder and error image.
 */
package com.yr.fiction.holder;

import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.MallClassify;

/**
 * 书城分类
 */

public class MallClassifyViewHolder extends BaseViewHolder<MallClassify> {

    @BindView(R.id.classify_image_view)
    protected ImageView mImageView;

    public MallClassifyViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_mall_type);
    }

    public void bindData(MallClassify classify){
        int windowWidth = DeviceUtils.getScreenWidth(getContext());
        // Two tiles fit per row after 30dp of total spacing. Each tile then adds 6dp to both its
        // width and height, and the image keeps a 325:180 ratio. Example at 1080px, with 30dp as
        // 90px and 6dp as 18px: viewWidth 495, width 513, height 274 + 18 = 292.
        int viewWidth = (windowWidth - DeviceUtils.dpToPx(getContext() , 30.0F)) / 2;
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = viewWidth + DeviceUtils.dpToPx(getContext() , 6.0F);
        layoutParams.height = (int)(viewWidth * 1.0f * 180 / 325) + DeviceUtils.dpToPx(getContext() , 6.0F);
        itemView.setLayoutParams(layoutParams);
        RequestOptions options = new RequestOptions()
                .error(R.drawable.qy_drawable_advertisement)
                .placeholder(R.drawable.qy_drawable_advertisement);
        Glide.with(getContext())
                .load(classify.getIcon())
                .apply(options)
                .into(mImageView);

    }
}

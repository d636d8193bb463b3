/*
 * Shows one banner image inside the mall page's banner pager. newInstance stores the banner in the
 * argument bundle under "banner". initData reads it back from there and loads its image with
 * rounded corners, and a click on the image reads it again to open the book details. That bundle
 * is the only state the load and the click share, so the fragment must be created through
 * newInstance.
 */
package com.yr.fiction.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.R;
import com.yr.fiction.activity.BaseActivity;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.data.BookInfoBanner;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Mall page banner viewpager content fragment.
 */
public class MallBannerPagerFragment extends BaseFragmentPlus {

    @BindView(R.id.banner_image_view)
    protected ImageView mImageView;

    /**
     * The banner goes into the bundle with putSerializable, so BookInfoBanner must be Serializable
     * for this to work.
     */
    public static MallBannerPagerFragment newInstance(BookInfoBanner banner) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("banner", banner);
        MallBannerPagerFragment fragment = new MallBannerPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mall_banner_pager;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {
        // getArguments() is only non-null when the fragment came from newInstance. A null banner
        // leads to a null url, which Glide shows as the holder drawable.
        BookInfoBanner banner = (BookInfoBanner) getArguments().getSerializable("banner");
        String url;
        if (banner != null) {
            url = banner.getRecImg();
        } else {
            url = null;
        }
        // glide options
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(DeviceUtils.dpToPx(getContext(), 5.0F), 0, RoundedCornersTransformation.CornerType.ALL);
        // Corners are rounded on all four sides by 5dp converted to pixels, with zero margin. The
        // same holder drawable is both placeholder and error image, so a missing or failing url
        // still fills the view.
        RequestOptions requestOptions = new RequestOptions()
                .error(R.drawable.qy_drawable_banner_holder)
                .placeholder(R.drawable.qy_drawable_banner_holder)
                .transform(transformation);
        // load image asynchronously
        Glide.with(getContext())
                .load(url)
                .apply(requestOptions)
                .into(mImageView);
    }

    @OnClick(R.id.banner_image_view)
    public void onBannerLayoutClicked(View view) {
        // The banner is read from the arguments again rather than kept in a field, so a click
        // works whenever the arguments are present.
        BookInfoBanner banner = (BookInfoBanner) getArguments().getSerializable("banner");
        if (banner != null) {
            // The from value is set to 306 before the banner is handed to the details screen. The
            // cast below requires the host context to be a BaseActivity.
            banner.setFrom(306);
            Navigator.openBookDetails((BaseActivity)getContext(), banner);
        }
    }

}

/*
 * Builds the mall page header: a banner pager with a row of indicator dots, and a four-column grid
 * of channel entries. initViews sizes the pager from the screen width, attaches CursorPageListener
 * and sets up the grid with the lazily built MallHeadAdapter. bindData gives the pager a new
 * banner adapter, moves to page 100 and rebuilds the dots with dot 100 % count selected. Later
 * page changes select dot position % count, so the two stay consistent. setClassifies forwards to
 * the grid adapter.
 */
package com.yr.fiction.holder;

import com.yr.fiction.utils.DeviceUtils;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.adapter.MallBannerPagerAdapter;
import com.yr.fiction.adapter.MallHeadAdapter;
import com.yr.fiction.bean.data.BookInfoBanner;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.widget.BannerViewPager;

import java.util.List;

public class MallHeadViewHolder extends BaseViewHolder<List<BookInfoBanner>> {

    @BindView(R.id.mall_banner_view)
    protected BannerViewPager mViewPager;

    @BindView(R.id.mall_banner_cursor_layout)
    protected LinearLayout mCursorLayout;

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    private MallHeadAdapter adapter;

    /**
     * Kept from the constructor for the banner adapter that each bindData builds.
     */
    private FragmentManager fragmentManager;

    public MallHeadViewHolder(ViewGroup parent, FragmentManager fm) {
        super(parent, R.layout.qy_item_mall_head);
        fragmentManager = fm;
    }

    @Override
    protected void initViews() {
        // 修改广播控件的宽高尺寸
        int line = DeviceUtils.getScreenWidth(getContext());
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.width = line - DeviceUtils.dpToPx(getContext(), 12.0F);
        // The width is the screen minus 12 dp. The height is the screen width × 0.39886364, so a
        // 1080 px screen gives 430 px.
        layoutParams.height = (int) (line * 0.39886364F);
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.addOnPageChangeListener(new CursorPageListener());

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        mRecyclerView.setAdapter(getAdapter());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
    }

    private MallHeadAdapter getAdapter() {
        if (adapter == null) {
            adapter = new MallHeadAdapter(getContext());
        }
        return adapter;
    }

    public void bindData(List<BookInfoBanner> banners) {

        // ========== 处理广播列表 ==========

        MallBannerPagerAdapter adapter = new MallBannerPagerAdapter(fragmentManager);
        // This local adapter shadows the adapter field, so the channel grid is untouched. Each
        // bind replaces the pager's adapter with a new one over banners.
        adapter.setBanners(banners);
        mViewPager.setAdapter(adapter);
        // Jumps to page 100 without animation. updateCursor selects dot 100 % count to match, so 4
        // banners select dot 0.
        mViewPager.setCurrentItem(100, false);

        updateCursor(banners);
    }

    private void updateCursor(List<BookInfoBanner> banners) {
        // Old dots are removed first so that repeated binds do not stack up indicators.
        mCursorLayout.removeAllViews();

        int w = DeviceUtils.dpToPx(getContext(), 14.0F);
        int padding = DeviceUtils.dpToPx(getContext(), 4.0F);

        // At least one dot is always drawn, because null or empty banners give a single dot. The
        // same max(1, count) keeps the modulo below from dividing by zero.
        int count = banners == null ? 1 : banners.size();
        for (int i = 0, count_ = Math.max(1, count); i < count_; i++) {
            // 指示器的尺寸
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, w);
            // 指示器视图的实例化
            ImageView imageView = new ImageView(getContext());
            imageView.setImageResource(R.drawable.qy_drawable_banner_index);
            imageView.setLayoutParams(params);
            imageView.setPadding(padding, padding, padding, padding);
            mCursorLayout.addView(imageView);
        }

        View view = mCursorLayout.getChildAt(100 % Math.max(1, count));
        if (view != null) {
            view.setSelected(true);
        }

        // 启动轮播
        if (banners != null && banners.size() > 0) {
            // Auto-scroll starts only when there is at least one banner. A null or empty list
            // shows one static dot.
            mViewPager.startAutoScroll();
        }
    }

    /**
     * Selects the dot for page position % count, so page 100 with 3 dots selects dot 1. The loop body
     * runs only when count > 0, so the modulo never divides by zero.
     */
    private class CursorPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // NOTE: 内部有判断，判断LinearLayout.getChildCount是否大于0来决定是否调用getChildAt
            int count = mCursorLayout.getChildCount();
            // The dot count is read on each call, so it follows the latest updateCursor. For
            // example, position 101 with 4 dots selects dot 1 and deselects the others.
            for (int j = 0; j < count; j++) {
                View child = mCursorLayout.getChildAt(j);
                if (child != null) {
                    child.setSelected(j == position % count);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public void setClassifies(List<MallClassify> classifies) {
        // Forwards to the grid adapter, creating it first if it does not exist yet.
        getAdapter().setClassifies(classifies);
    }
}

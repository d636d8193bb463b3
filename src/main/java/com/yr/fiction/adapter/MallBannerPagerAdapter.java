/*
 * Supplies banner pages for an endlessly scrolling pager, each page a MallBannerPagerFragment
 * built from one banner.
 */
package com.yr.fiction.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yr.fiction.bean.data.BookInfoBanner;
import com.yr.fiction.fragment.MallBannerPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告切换适配器
 */
public class MallBannerPagerAdapter extends FragmentStatePagerAdapter {

    private List<BookInfoBanner> banners;

    public MallBannerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setBanners(List<BookInfoBanner> banners) {
        // The list is stored as given, and no change notification is sent.
        this.banners = banners;
    }

    private List<BookInfoBanner> getBanners() {
        if (banners == null) {
            banners = new ArrayList<>();
        }
        return banners;
    }

    @Override
    public Fragment getItem(int position) {
        int adCnt = getBanners().size();
        // Positions wrap around the banners: with 3 banners, position 7 shows banner 1. With no
        // banners, a page is built from null.
        return adCnt <= 0 ? MallBannerPagerFragment.newInstance(null) :
                MallBannerPagerFragment.newInstance(getBanners().get(position % adCnt));
    }

    @Override
    public int getCount() {
        // A near-endless count lets the pager keep scrolling, with getItem wrapping each position
        // onto the real banners.
        return Integer.MAX_VALUE;
    }
}

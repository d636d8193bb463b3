/*
 * Feeds a ViewPager two tabs of classified book lists. The titles array sets the tab count and
 * titles, and each tab's fragment is created once and then reused.
 */
package com.yr.fiction.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yr.fiction.fragment.BookListFragmentClassify;

public class ClassifyPagerAdapter extends FragmentStatePagerAdapter {

    private final String[] titles = {"男生", "女生"};

    public ClassifyPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitles()[position];
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // Position 0 builds its fragment with -3, and every other position builds it with -4;
        // later calls return the cached instance.
        if (position == 0) {
            if (maleFragment == null) {
                maleFragment = BookListFragmentClassify.newInstance(-3);
            }
            fragment = maleFragment;
        } else {
            if (femaleFragment == null) {
                femaleFragment = BookListFragmentClassify.newInstance(-4);
            }
            fragment = femaleFragment;
        }

        return fragment;
    }

    private String[] getTitles() {
        return titles;
    } 

    @Override
    public int getCount() {
        return getTitles().length;
    }


    /**
     * Cached tab fragments, null until getItem first asks for that tab.
     */
    private BookListFragmentClassify maleFragment;
    private BookListFragmentClassify femaleFragment;

}

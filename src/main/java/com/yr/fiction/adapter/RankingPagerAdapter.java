/*
 * Feeds a ViewPager three ranking tabs (weekly, monthly and overall, in titles order). Each
 * getItem call builds a new fragment with a ranking type string.
 */
package com.yr.fiction.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yr.fiction.fragment.BookListFragmentRanking;

public class RankingPagerAdapter extends FragmentStatePagerAdapter {

    private final String[] titles = {"周排行", "月排行", "总排行"};

    public RankingPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitles()[position];
    }

    @Override
    public Fragment getItem(int position) {
        String type;

        // Maps position 0 to "2", position 1 to "1", and position 2 or any other to "0". The order
        // must match titles.
        switch (position) {
            case 0:
                type = "2";
                break;
            case 1:
                type = "1";
                break;
            case 2:
            default:
                type = "0";
                break;
        }

        return BookListFragmentRanking.newInstance(type);
    }

    private String[] getTitles() {
        return titles;
    } 

    @Override
    public int getCount() {
        return getTitles().length;
    }

}

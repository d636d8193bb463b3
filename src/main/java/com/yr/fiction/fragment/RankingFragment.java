/*
 * Ranking screen: a tab layout in fixed mode on top of a pager whose pages come from
 * RankingPagerAdapter.
 */
package com.yr.fiction.fragment;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.adapter.RankingPagerAdapter;
import com.yr.fiction.widget.qytab.YJTabLayout;

public class RankingFragment extends BaseFragmentPlus {
    @BindView(R.id.tab_layout)
    protected YJTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    @Override protected int getLayoutId() {
        return R.layout.fragment_ranking ;
    }

    @Override protected void initView(@NonNull View root) {
        mTabLayout.setTabMode(YJTabLayout.MODE_FIXED);
        // Uses the child fragment manager because the pages live inside this fragment.
        RankingPagerAdapter adapter = new RankingPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Keeps three pages on each side of the current one alive, so switching tabs does not
        // rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        // Links the tabs to the pager only after the pager has its adapter.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override protected void initData() {}
}

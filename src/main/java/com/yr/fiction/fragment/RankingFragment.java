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
        // The adapter is set before the tab layout is linked, so the pager already has its pages
        // when the tabs are set up.
        RankingFragment.this.mTabLayout.setTabMode(1);
        RankingPagerAdapter adapter = new RankingPagerAdapter(RankingFragment.this.getChildFragmentManager());
        RankingFragment.this.mViewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive.
        RankingFragment.this.mViewPager.setOffscreenPageLimit(3);
        RankingFragment.this.mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override protected void initData() {}
}

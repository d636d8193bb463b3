/*
 * Shows spending history as two swipeable pages, each an ExpenseFragment built with a different
 * numeric argument. The tab strip takes its tabs and titles from the pager.
 */
package com.yr.fiction.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.R;
import com.yr.fiction.fragment.ExpenseFragment;
import com.yr.fiction.widget.qytab.YJTabLayout;

public class ExpenseHistoryActivity extends BaseActivity {
    @BindView(R.id.tab_layout)
    YJTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Bound to the back image through the generated binder; it simply closes the screen.
     */
    @OnClick(R.id.img_back)
    public void back(View view) {
        finish();
    }

    /**
     * Page 0 uses argument 2 and every other position uses argument 3, each matched with its tab
     * title. An offscreen limit of 2 keeps both pages alive while swiping.
     */
    @Override
    protected void initViews() {
        mTabLayout.setTabMode(YJTabLayout.MODE_FIXED);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return ExpenseFragment.newInstance(2);
                }
                return ExpenseFragment.newInstance(3);
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0) {
                    return "章节购买";
                }
                return "整本购买";
            }
        });
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_expense_history;
    }
}

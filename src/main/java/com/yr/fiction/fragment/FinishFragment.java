/*
 * Shows one tab per classify from the serialized list in the arguments, each tab backed by a pager
 * page. initView builds a MallClassifyPagerAdapter on the child fragment manager and links the tab
 * layout to the pager. It keeps every page alive by setting the offscreen limit to the list size.
 */
package com.yr.fiction.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.adapter.MallClassifyPagerAdapter;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.widget.qytab.YJTabLayout;

import java.io.Serializable;
import java.util.List;

public class FinishFragment extends BaseFragmentPlus {

    @BindView(R.id.tab_layout)
    protected YJTabLayout mTabLayout;
    @BindView(R.id.view_pager)
    protected ViewPager mViewPager;

    public static FinishFragment newInstance(List<MallClassify>
                                                     mallClassifyList) {
        Bundle args = new Bundle();
        FinishFragment fragment = new FinishFragment();
        // The list is cast to Serializable, so the concrete list passed in must be serializable.
        args.putSerializable("set", (Serializable) mallClassifyList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView(View view) {
        mTabLayout.setTabMode(YJTabLayout.MODE_SCROLLABLE);
        // The child fragment manager makes the page fragments belong to this fragment.
        MallClassifyPagerAdapter adapter = new MallClassifyPagerAdapter(
                getChildFragmentManager());
        /* 获取分类的 Serializable */
        List<MallClassify> list = (List<MallClassify>) getArguments()
                .getSerializable("set");
        adapter.setClassifies(list);
        mViewPager.setAdapter(adapter);
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.setupWithViewPager(mViewPager);
        // This overrides the limit of 3 set above; with 6 classifies the final limit is 6.
        // ViewPager raises values below 1 to 1.
        mViewPager.setOffscreenPageLimit(list.size());
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_finish;
    }

}

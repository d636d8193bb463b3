/*
 * Builds one tab per classify: the tab title is the classify's name and the page is a
 * BookListFragmentFinish created from its id.
 */
package com.yr.fiction.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.fragment.BookListFragmentFinish;

import java.util.ArrayList;
import java.util.List;

/**
 * 分组切换适配器
 */
public class MallClassifyPagerAdapter extends FragmentStatePagerAdapter {

    private List<MallClassify> classifies;

    public MallClassifyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getClassifies().get(position).getName();
    }

    @Override
    public Fragment getItem(int position) {
        return BookListFragmentFinish.newInstance(getClassifies().get(position).getId());
    }

    public void setClassifies(List<MallClassify> classifies) {
        getClassifies().clear();
        // Entries are copied into the adapter's own list, so the argument must not be null. The
        // pager is then notified of the new count and titles.
        getClassifies().addAll(classifies);
        notifyDataSetChanged();
    }

    public List<MallClassify> getClassifies() {
        if (classifies == null) {
            classifies = new ArrayList<>();
        }
        return classifies;
    }

    @Override
    public int getCount() {
        // The tab count equals the classify count, which is 0 before setClassifies is called.
        return getClassifies().size();
    }
}

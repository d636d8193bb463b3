/*
 * A pager adapter that spreads realCount items across 100 pages, showing on each page the item at
 * page modulo realCount. Subclasses build the view for an item, and clicks report the real index.
 * finishUpdate moves the pager from either end page to an inner page with the same item, so
 * scrolling never stops at an end.
 */
package com.yf.ads.ad.pager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.yf.ads.ad.util.Logger;

public abstract class LoopPagerAdapter<T> extends PagerAdapter {
    private int currentPosition;

    /**
     * Must be set to a positive count before pages are created, since instantiateItem takes the
     * page modulo it.
     */
    public int realCount;

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public int getCurrentPosition(){
        return this.currentPosition;
    }

    public abstract View createItemView(int position);

    // a fixed number of pages that wrap around the real items
    @Override
    public int getCount() {
        return 100;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged.
        Logger.logErrorMessage(""+getCurrentPosition());
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final int realPosition = position % realCount;
        // Holds the item index of the most recently built page, which can be a neighbour of the
        // visible one.
        this.currentPosition = realPosition;
        final View view = createItemView(realPosition);

        container.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(v,realPosition);
                }
            }
        });
        return view;
    }

    // jump back into range when the first or last page is reached
    @Override
    public void finishUpdate(ViewGroup container) {
        ViewPager pager = (ViewPager)container;
        int currentItem = pager.getCurrentItem();
        if (currentItem == 0){
            // Page 0 jumps to page realCount, which also shows item 0; from page 99 with realCount
            // 4 the jump lands on 4 + 99 % 4 = 7, which shows item 3 like page 99.
            pager.setCurrentItem(realCount,false);
        }else if (currentItem == 99){
            // the page that shows the same item, one round in
            pager.setCurrentItem(realCount + 99 % realCount,false);
        }

    }
}

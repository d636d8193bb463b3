/*
 * A frame layout that holds an AutoScrollViewPager and relays its page events to an optional
 * listener, with positions folded back to real item indexes. The pager works in the adapter's wide
 * page range. Every scrolled or selected position is therefore taken modulo the adapter's
 * realCount before it is passed on, while scroll-state changes go through unchanged.
 */
package com.yf.ads.ad.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CarouselLayout extends FrameLayout {
    private AutoScrollViewPager pager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private LoopPagerAdapter adapter;

    private Context context;

    public CarouselLayout(Context context) {
        this(context,null);
    }

    public CarouselLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CarouselLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.initPager();
    }

    private void initPager(){
        pager = new AutoScrollViewPager(context);

        this.addView(pager);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // Example: page 7 with realCount 3 is reported as item 1. A realCount of zero
                // makes the modulo throw ArithmeticException.
                int realPosition = position % adapter.realCount;

                if (pageChangeListener != null){
                    pageChangeListener.onPageScrolled(realPosition,positionOffset,positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int realPosition = position % adapter.realCount;

                if (pageChangeListener != null){
                    pageChangeListener.onPageSelected(realPosition);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

                if(pageChangeListener != null){

                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }


    /**
     * Takes a raw pager position, not a real item index, so callers choose among the pager's pages
     * directly.
     */
    public void setCurrentPager(int position){
        pager.setCurrentItem(position);
    }


}

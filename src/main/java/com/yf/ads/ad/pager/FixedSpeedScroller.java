/*
 * A Scroller that forces every page scroll to run for one fixed duration, 1000 ms by default, and
 * installs itself into a ViewPager in place of the pager's own scroller.
 */
package com.yf.ads.ad.pager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;


import java.lang.reflect.Field;

public class FixedSpeedScroller extends Scroller {
    private int duration = 1000;

    public FixedSpeedScroller(Context context){
        super(context);
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    // replaces the pager's private scroller so the fixed duration is used
    public void attachToPager(ViewPager v){
        try {
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy,this.duration);
    }
}

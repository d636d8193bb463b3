/*
 * A ViewPager that advances one page every interval, 5000 ms by default, through a Handler message
 * chain, and uses a FixedSpeedScroller for each animated move. A touch down pauses the chain and
 * the matching up restarts it. Detaching from the window drops the pending tick, and attaching
 * resumes it only if auto scroll was on.
 */
package com.yf.ads.ad.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

public class AutoScrollViewPager extends ViewPager {
    private int interval = 5000;
    private boolean autoScrolling;
    private int nextItem;
    private FixedSpeedScroller scroller;

    /**
     * Each tick moves to the next page and posts the following tick, so one posted message keeps
     * the chain alive until removeMessages(-1) clears it.
     */
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            nextItem = getCurrentItem() + 1;
            setCurrentItem(nextItem);
            sendEmptyMessageDelayed(-1, interval);
        }
    };


    public AutoScrollViewPager(Context context){
        this(context,null);
    }
    public AutoScrollViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
        scroller = new FixedSpeedScroller(context);
        scroller.attachToPager(this);

    }

    /**
     * Returns this so the call can be chained; the first move comes one full interval later.
     */
    public AutoScrollViewPager startAutoScroll(){
        this.autoScrolling = true;
        this.scrollHandler.sendEmptyMessageDelayed(-1, this.interval);
        return this;
    }
    public void stopAutoScroll(){
        this.autoScrolling = false;
        this.scrollHandler.removeMessages(-1);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_OUTSIDE){
            Log.d("112233","ok");
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN){
            this.stopAutoScroll();
        }else if (ev.getAction() == MotionEvent.ACTION_UP){
            this.startAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Scrolling that a detach paused goes on.
        if (autoScrolling && !scrollHandler.hasMessages(-1)) {
            scrollHandler.sendEmptyMessageDelayed(-1, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Off the window, the handler stops reposting.
        scrollHandler.removeMessages(-1);
        super.onDetachedFromWindow();
    }

    /**
     * The new duration applies from the next scroll start.
     */
    public void setScrollDuration(int duration){
        scroller.setDuration(duration);
        scroller.attachToPager(this);
    }
}

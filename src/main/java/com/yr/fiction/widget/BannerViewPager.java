/*
 * A ViewPager that turns to the next page on a timer and slows its page-change animation. A
 * FixedScroller put in place of ViewPager's private scroller forces one duration on every scroll:
 * 1600 ms for automatic turns and 230 ms while the user drags. A Handler posts a delayed message
 * every intervalMillis. A page listener stops it when dragging starts and restarts it when the
 * pager goes idle. startAutoScroll creates the handler, while window attach and detach only stop
 * and start an existing one.
 */
package com.yr.fiction.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.Scroller;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {
    private AutoScrollHandler autoHandler;
    /**
     * Delay in milliseconds between automatic turns, used both for the first message and for each
     * repeat.
     */
    private long intervalMillis = 6000;
    private boolean detached = false;
    private FixedScroller scroller;

    public BannerViewPager(Context context) {
        super(context);
        init();
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new PageChangeListener());
        replaceScroller();
    }

    /**
     * 用设置了固定执行时间的scroller替换viewpager原有的scroller
     */
    private void replaceScroller() {
        try {
            // ViewPager offers no setter for its scroller, so the private mScroller field is
            // replaced by reflection; if that fails, the default scroller stays in place.
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            scrollerField.setAccessible(true);

            scroller = new FixedScroller(getContext());
            scroller.setDuration(1600);
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private AutoScrollHandler getAutoHandler() {
        if (autoHandler == null)
            autoHandler = new AutoScrollHandler();
        return autoHandler;
    }

    /**
     * 开始滚动
     */
    public void startAutoScroll() {
        // Stopping first clears any pending tick so repeated calls never stack messages; the net
        // effect is a fresh 6000 ms wait.
        getAutoHandler().stop();
        getAutoHandler().start();
    }


    public class FixedScroller extends Scroller {

        /**
         * Holds 800 only until replaceScroller sets 1600.
         */
        private int duration = 800;

        public FixedScroller(Context context) {
            super(context);
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The requested duration is ignored, so a 300 ms request from ViewPager still runs at
            // the current 1600 or 230.
            super.startScroll(startX, startY, dx, dy, getFixedDuration());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, getFixedDuration());
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public int getFixedDuration() {
            return duration;
        }

    }

    private class PageChangeListener implements OnPageChangeListener {

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                getAutoHandler().stop();
                // A short 230 ms makes the settle after the finger lifts quick; automatic turns
                // would otherwise use 1600.
                scroller.setDuration(230);
            }
            // An automatic turn also ends in IDLE, but handleMessage has already queued the next
            // tick by then, so isScheduled is true and the 6000 ms rhythm is kept.
            if (state == ViewPager.SCROLL_STATE_IDLE && !getAutoHandler().isScheduled()) {
                getAutoHandler().start();
                scroller.setDuration(1600);
            }
        }

        public void onPageSelected(int position) {

        }

    }

    protected class AutoScrollHandler extends Handler {

        public void handleMessage(Message msg) {
            // The next tick is queued before scrolling, so the loop keeps running every
            // intervalMillis until stop removes it.
            sendEmptyMessageDelayed(0, intervalMillis);
            // 滚动下一个页面
            scrollToNext();
        }

        public boolean isScheduled() {
            // Message code 0 is the only one used, so a pending 0 means a turn is scheduled.
            return hasMessages(0);
        }

        private void scrollToNext() {
            int nextIndex = getCurrentItem() + 1;
            if (Integer.MAX_VALUE < nextIndex) {
                stop();
                return;
            }
            // A smooth turn to the next index, animated by FixedScroller at its current duration.
            setCurrentItem(nextIndex, true);
        }

        public void start() {
            removeMessages(0);
            sendEmptyMessageDelayed(0, intervalMillis);
        }

        public void stop() {
            removeMessages(0);
        }
    }

    /**
     * 设置是否在onDetach时调用super.onDetachedFromWindow()
     */
    public void setDetachedTag(boolean detached) {
        this.detached = detached;
    }

    public boolean getDetachedTag() {
        return detached;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Off the window a turning banner stops; back on it, it turns again.
        if (autoHandler != null) {
            autoHandler.stop();
        }
        // The tag defaults to false, so ViewPager's own detach handling is skipped; it runs only
        // after setDetachedTag(true).
        if (getDetachedTag())
            super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoHandler != null) {
            autoHandler.start();
        }
        try {
            // ViewPager sets mFirstLayout to true when attached; clearing it keeps the next
            // setCurrentItem animated instead of jumping as on a first layout.
            Field f = ViewPager.class.getDeclaredField("mFirstLayout");
            f.setAccessible(true);
            f.set(this, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

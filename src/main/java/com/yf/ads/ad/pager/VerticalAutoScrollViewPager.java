/*
 * A ViewPager subtype that shows pages moving vertically and advances one page every interval,
 * 30000 ms by default, through a self-reposting Handler message. A page transformer redraws the
 * horizontal slide as a vertical one. Touch events are remapped so that an up or down drag drives
 * the pager's horizontal logic. Finger scrolling stays off until setScrollable(true), but a touch
 * down still pauses the auto scroll and an up restarts it.
 */
package com.yf.ads.ad.pager;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class VerticalAutoScrollViewPager extends BaseViewPager{

    private int interval = 30000;
    private boolean autoScrolling;
    /**
     * While false, neither intercept nor touch handling takes events, so pages change only by auto
     * scroll or setCurrentItem.
     */
    private boolean scrollable = false;
    private int nextItem;
    private FixedSpeedScroller scroller;

    /**
     * Each tick moves one page forward and posts the next; removeMessages(-1) ends the chain.
     */
    private Handler scrollHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            nextItem = getCurrentItem() + 1;
            setCurrentItem(nextItem);
            sendEmptyMessageDelayed(-1, interval);
        }
    };

    public VerticalAutoScrollViewPager(Context context){
        this(context,null);
    }
    public VerticalAutoScrollViewPager(Context context, AttributeSet attrs){
        super(context,attrs);
        this.initPageTransformer();
        scroller = new FixedSpeedScroller(context);
        scroller.attachToPager(this);
    }

    // maps vertical touch movement onto the horizontal axis the pager expects
    private MotionEvent swapAxes(MotionEvent flip){
        // The event is changed in place, and the mapping is its own inverse. With width 400 and
        // height 800, the point (100, 600) becomes (300, 200), and a second call brings it back to
        // (100, 600).
        float width = this.getWidth();
        float height = this.getHeight();

        float newX = (flip.getY() / height)*width;
        float newY = (flip.getX()/width)*height;

        flip.setLocation(newX,newY);
        return flip;
    }

    private void initPageTransformer(){
        this.setPageTransformer(true,new SlideTransformer());
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public VerticalAutoScrollViewPager startAutoScroll(){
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
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag = false;
        if(scrollable) {
            // The pager decides on interception from the swapped axes.
            flag = super.onInterceptTouchEvent(swapAxes(ev));
            // back to the event's own coordinates for the children
            swapAxes(ev);
        }
        return flag;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not scrollable, the event is neither remapped nor passed to the pager.
        return scrollable && super.onTouchEvent(swapAxes(ev));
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

    public void setScrollDuration(int duration){
        scroller.setDuration(duration);
        scroller.attachToPager(this);
    }

    public void setScrollable(boolean scrollable){
        this.scrollable = scrollable;
    }

    // cancels the horizontal slide and moves pages vertically instead
    private class SlideTransformer implements ViewPager.PageTransformer{
        @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
        @Override
        public void transformPage(View page, float position) {
            // Pages more than one page away only have their scale reset; alpha and translation are
            // left as they are.
            if (position < -1){
                page.setScaleX(1.0f);
                page.setScaleY(1.0f);
            }else if (position <= 1){
                page.setAlpha(1.0f);
                // Cancelling the default X offset and moving by the same fraction of the height
                // makes the slide vertical. At position 0.5 on an 800 px tall page, the page
                // shifts back by half its width and down by 400 px.
                page.setTranslationX(page.getWidth() * (-position));
                float yPosition = position * page.getHeight();
                page.setTranslationY(yPosition);
            }else {
                page.setScaleX(1.0f);
                page.setScaleY(1.0f);
            }
        }
    }

}

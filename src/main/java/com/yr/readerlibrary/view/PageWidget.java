package com.yr.readerlibrary.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.yr.readerlibrary.ReadConfig;

/**
 * Shows the reader's pages and turns them. A tap on the left third goes back, on the right third
 * forward, in the middle opens the menu; a swipe turns the page too. The turn is drawn by the page
 * mode: the new page slides over the old one (cover, and simulation), both slide, or no animation.
 */
public class PageWidget extends View {

    private Bitmap curPage;
    private Bitmap nextPage;
    private int pageMode = ReadConfig.PAGE_MODE_COVER;
    private boolean forward;
    private float progress = 1f;
    private ValueAnimator animator;
    private float downX;
    private final int touchSlop;
    private final Paint shadowPaint = new Paint();
    private TouchListener touchListener;

    public PageWidget(Context context) {
        this(context, null);
    }

    public PageWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        shadowPaint.setColor(Color.argb(60, 0, 0, 0));
    }

    public interface TouchListener {
        void onPrevPage();

        void onNextPage();

        void onCenterClick();
    }

    public void setTouchListener(TouchListener touchListener) {
        this.touchListener = touchListener;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    public int getPageMode() {
        return pageMode;
    }

    public Bitmap getCurPage() {
        return curPage;
    }

    public Bitmap getNextPage() {
        return nextPage;
    }

    /**
     * Shows the page at once.
     */
    public void showPage(Bitmap page) {
        if (animator != null) {
            animator.cancel();
        }
        curPage = page;
        nextPage = null;
        progress = 1f;
        postInvalidate();
    }

    /**
     * Turns from the page shown to the given one, forward or back.
     */
    public void turnTo(Bitmap page, boolean forward) {
        if (pageMode == ReadConfig.PAGE_MODE_NONE || curPage == null || getWidth() == 0) {
            showPage(page);
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        this.forward = forward;
        nextPage = curPage;
        curPage = page;
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (curPage == null) {
            return;
        }
        if (progress >= 1f || nextPage == null) {
            canvas.drawBitmap(curPage, 0, 0, null);
            return;
        }
        int width = getWidth();
        float shift = (1f - progress) * width;
        if (pageMode == ReadConfig.PAGE_MODE_SLIDE) {
            canvas.drawBitmap(nextPage, forward ? shift - width : width - shift, 0, null);
            canvas.drawBitmap(curPage, forward ? shift : -shift, 0, null);
        } else if (forward) {
            // The new page comes in from the right over the old one.
            canvas.drawBitmap(nextPage, 0, 0, null);
            canvas.drawRect(shift - 16, 0, shift, getHeight(), shadowPaint);
            canvas.drawBitmap(curPage, shift, 0, null);
        } else {
            // Going back, the old page leaves to the right and uncovers the previous one.
            canvas.drawBitmap(curPage, 0, 0, null);
            canvas.drawBitmap(nextPage, width - shift, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (dx < -touchSlop) {
                touchListener.onNextPage();
            } else if (dx > touchSlop) {
                touchListener.onPrevPage();
            } else if (event.getX() < getWidth() / 3f) {
                touchListener.onPrevPage();
            } else if (event.getX() > getWidth() * 2 / 3f) {
                touchListener.onNextPage();
            } else {
                touchListener.onCenterClick();
            }
        }
        return true;
    }
}

/*
 * A wrapping row layout. setAdapter replaces all children with the adapter's views, onMeasure
 * counts the lines they need, and onLayout repeats the same walk to place them. Both passes use
 * the same wrap rule; if they differed, views would land where their height was not counted.
 */
package com.yr.fiction.widget.mario;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its adapter's views out left to right and wraps them onto new lines, with a gap between
 * views and between lines.
 */
public class FloatLayout extends ViewGroup {

    private final int gap;

    public FloatLayout(Context context) {
        this(context, null);
    }

    public FloatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 8 dp in pixels, for example 24 px at density 3.
        gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(Adapter adapter) {
        // Earlier views are dropped, so an adapter with count 0 empties the layout.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wrapping width inside padding. With an UNSPECIFIED spec this may be 0, and then
        // every view after the first starts its own line.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps a view wider than the line on a line by itself instead of leaving an
            // empty line. Example with maxWidth 300, gap 24 and widths 120, 150, 10: x is 144
            // after the first, 144+150=294 fits, x becomes 318, and 318+10 > 300 wraps the third.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            // The trailing gap is added here but not tested in the fit check, so a view may end
            // exactly at maxWidth.
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Width always takes the spec's full size. Height is all lines plus one gap between each
        // pair, limited by resolveSize to the parent's bound.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Repeats onMeasure's walk with the final width; if it differs from the measured spec,
        // lines may break in other places than were counted.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += lineHeight + gap;
                lineHeight = 0;
            }
            // Padding is added only here; x and y are relative to the content area.
            child.layout(getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + child.getMeasuredWidth(), getPaddingTop() + y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }

    public interface Adapter {
        View getView(int position);

        int getCount();
    }
}

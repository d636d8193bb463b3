/*
 * Builds one equal-width text tab per title and keeps the selected tab in step with a ViewPager
 * both ways. A tap sets the pager's page, and each page change marks the matching tab. Selection
 * is shown only through the selected state, which the color list maps to the primary color.
 */
package com.yr.fiction.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yr.fiction.R;

/**
 * The main screen's bottom bar: four fixed tabs (shelf, mall, rankings, me) that follow and drive
 * a ViewPager.
 */
public class QYTabLayout extends LinearLayout {

    /**
     * The tab count comes from this array, and tab i drives page i, so the pager's pages must
     * follow this order.
     */
    private static final String[] TITLES = {"书架", "书城", "排行", "我的"};

    private ViewPager viewPager;

    public QYTabLayout(Context context) {
        this(context, null);
    }

    public QYTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Selected tabs use colorPrimary. The empty state set matches everything, so it must come
        // last, because the first matching set wins.
        ColorStateList colors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{ContextCompat.getColor(context, R.color.colorPrimary), ContextCompat.getColor(context, R.color.color_99)});
        for (int i = 0; i < TITLES.length; i++) {
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setTextColor(colors);
            final int index = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        // false switches pages without the slide animation; before
                        // setupWithViewPager, taps do nothing.
                        viewPager.setCurrentItem(index, false);
                    }
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Marks the first tab until a pager is attached.
        select(0);
    }

    public void setupWithViewPager(ViewPager pager) {
        viewPager = pager;
        // Matches a pager that already shows another page.
        select(pager.getCurrentItem());
        // Swipes arrive here too, so the bar stays right when the user pages without tapping.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Marks only the tab at position, so a position outside 0..3 leaves no tab selected.
            getChildAt(i).setSelected(i == position);
        }
    }
}

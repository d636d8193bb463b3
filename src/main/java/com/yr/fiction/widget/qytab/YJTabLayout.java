package com.yr.fiction.widget.qytab;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * The tab strip of the paged screens, titled by the pager's adapter.
 */
public class YJTabLayout extends TabLayout {

    public YJTabLayout(Context context) {
        super(context);
    }

    public YJTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

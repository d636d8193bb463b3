package com.yr.fiction.listener;

import android.support.v4.view.ViewPager;

/**
 * A page change listener whose subclasses override only the callbacks they need.
 */
public abstract class BasePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
}

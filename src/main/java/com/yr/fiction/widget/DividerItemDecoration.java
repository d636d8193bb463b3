/*
 * The support library's divider under the app's package; orientation and drawable behave as in the
 * parent.
 */
package com.yr.fiction.widget;

import android.content.Context;

/**
 * A divider between list rows; orientation 0 horizontal, 1 vertical, drawn with setDrawable.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}

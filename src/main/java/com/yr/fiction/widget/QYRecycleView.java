/*
 * A plain RecyclerView under the app's own name; it adds nothing to the parent's behavior.
 */
package com.yr.fiction.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The app's list view, declared in layouts.
 */
public class QYRecycleView extends RecyclerView {

    public QYRecycleView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor; without it the view could not be declared in XML.
     */
    public QYRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

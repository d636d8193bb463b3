/*
 * Butter Knife binding for MyFragment. It assigns tvUserName and imgUserIcon and routes clicks on
 * the history item to clickHistoryItem through a debouncing listener. The fragment's other rows
 * are wired in its own afterBind with bindClick, not here. unbind nulls both fields, detaches the
 * listener, and throws if called a second time.
 */
package com.yr.fiction.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class MyFragment_ViewBinding implements Unbinder {

    private MyFragment target;

    /**
     * Kept so unbind can remove the listener from the history row.
     */
    private View historyItemView;

    @UiThread
    public MyFragment_ViewBinding(final MyFragment target, View source) {
        this.target = target;

        View view;
        // Both lookups throw if the layout lacks the id or the view has another type.
        target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
        target.imgUserIcon = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'imgUserIcon'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.layout_history_item, "method 'clickHistoryItem'");
        historyItemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickHistoryItem(view);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        MyFragment target = this.target;
        // target is cleared just below, so the second call lands here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");;
        this.target = null;

        target.tvUserName = null;
        target.imgUserIcon = null;

        historyItemView.setOnClickListener(null);
        historyItemView = null;

    }

}

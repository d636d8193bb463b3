/*
 * Binds the recharge screen's views into the activity. It fills mRecyclerView and the two channel
 * icons, and attaches debounced click listeners. These forward the WeChat icon, the Alipay icon,
 * the pay button and the back button to the matching activity methods. Each clicked view is kept
 * in a field so unbind can clear its listener. unbind nulls the activity fields and throws
 * IllegalStateException if it is called a second time.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;
import com.yr.fiction.widget.QYRecycleView;

public class RechargeCoinActivity_ViewBinding implements Unbinder {
    private RechargeCoinActivity target;

    /**
     * The four view fields exist only so unbind can detach the listeners without looking the views
     * up again.
     */
    private View viewZfbSelect;

    private View viewWxSelect;

    private View viewPay;

    private View viewBack;

    @UiThread
    public RechargeCoinActivity_ViewBinding(final RechargeCoinActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", QYRecycleView.class);
        // Each icon is both a field and a click target, so one lookup serves both castView and the
        // listener.
        view = Utils.findRequiredView(source, R.id.iv_wx_select, "field 'iv_wx_select' and method 'clickWxSelect'");
        target.iv_wx_select = Utils.castView(view, R.id.iv_wx_select, "field 'iv_wx_select'", ImageView.class);
        viewWxSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickWxSelect(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_zfb_select, "field 'iv_zfb_select' and method 'clickZfbSelect'");
        target.iv_zfb_select = Utils.castView(view, R.id.iv_zfb_select, "field 'iv_zfb_select'", ImageView.class);
        viewZfbSelect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickZfbSelect(v);
            }
        });
        // The pay and back buttons are click targets only; they are not stored in the activity.
        view = Utils.findRequiredView(source, R.id.tv_pay, "method 'clickPay'");
        viewPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickPay(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack(v);
            }
        });
    }

    /**
     * The target is nulled first, so a repeat call fails fast before touching the stored views,
     * which are nulled after their listeners are removed.
     */
    @Override
    @CallSuper
    public void unbind() {
        RechargeCoinActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.iv_wx_select = null;
        target.iv_zfb_select = null;

        viewWxSelect.setOnClickListener(null);
        viewWxSelect = null;
        viewZfbSelect.setOnClickListener(null);
        viewZfbSelect = null;
        viewPay.setOnClickListener(null);
        viewPay = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}

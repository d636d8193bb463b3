/*
 * Binds one recharge-row holder to its item views. The constructor looks up the select icon and
 * the three money text views in the row and assigns them into the holder. It also puts a debounced
 * click listener on the row container that forwards to the holder's clickSelected. unbind clears
 * the same fields and the listener, and can run only once per binding.
 */
package com.yr.fiction.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.fiction.R;

public class RechargeCoinActivity$ChargeRuleHolder_ViewBinding implements Unbinder {
    private RechargeCoinActivity.ChargeRuleHolder target;

    /**
     * Kept so that unbind can remove the click listener set on the row container.
     */
    private View viewItem;

    @UiThread
    public RechargeCoinActivity$ChargeRuleHolder_ViewBinding(final RechargeCoinActivity.ChargeRuleHolder target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails, naming the quoted field, if the id is missing from the row
        // or the view has another type.
        target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
        target.tv_real_money = Utils.findRequiredViewAsType(source, R.id.tv_real_money, "field 'tv_real_money'", TextView.class);
        target.tv_book_money = Utils.findRequiredViewAsType(source, R.id.tv_book_money, "field 'tv_book_money'", TextView.class);
        target.tv_gift_money = Utils.findRequiredViewAsType(source, R.id.tv_gift_money, "field 'tv_gift_money'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_item, "method 'clickSelected'");
        viewItem = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSelected(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RechargeCoinActivity.ChargeRuleHolder target = this.target;
        // The target is the guard against a second unbind: it is nulled before the views are
        // cleared, so a repeat call throws instead of touching nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iv_select = null;
        target.tv_real_money = null;
        target.tv_book_money = null;
        target.tv_gift_money = null;

        viewItem.setOnClickListener(null);
        viewItem = null;
    }
}

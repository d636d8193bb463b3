/*
 * Holder that only inflates qy_item_pager_loading through BaseViewHolder and binds nothing.
 */
package com.yr.fiction.holder;

import android.view.ViewGroup;

import com.yr.fiction.R;

public class PagerLoadingViewHolder extends BaseViewHolder {

    public PagerLoadingViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_pager_loading);
    }
}

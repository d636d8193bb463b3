package com.yr.fiction.holder;

import android.view.ViewGroup;

import com.yr.fiction.R;

/**
 * Shows qy_item_pager_empty. It has no fields and binds no data.
 */
public class PagerEmptyViewHolder extends BaseViewHolder {

    public PagerEmptyViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_pager_empty);
    }
}

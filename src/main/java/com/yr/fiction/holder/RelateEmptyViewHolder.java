package com.yr.fiction.holder;

import android.view.ViewGroup;

import com.yr.fiction.R;

/**
 * Shows qy_item_book_relate_empty. It has no fields and binds no data.
 */
public class RelateEmptyViewHolder extends BaseViewHolder {

    public RelateEmptyViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_book_relate_empty);
    }
}

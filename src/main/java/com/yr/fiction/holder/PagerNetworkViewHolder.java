/*
 * Holder that only inflates qy_item_pager_network through BaseViewHolder and binds nothing.
 */
package com.yr.fiction.holder;

import android.view.ViewGroup;

import com.yr.fiction.R;

public class PagerNetworkViewHolder extends BaseViewHolder {

    public PagerNetworkViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_pager_network);
    }
}

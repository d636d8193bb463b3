package com.yr.fiction.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yr.fiction.R;

/**
 * Shows qy_item_pager_empty: an image and a text, which PagerEmptyAdapter may set.
 */
public class PagerEmptyViewHolder extends BaseViewHolder {

    public ImageView iv_img;
    public TextView tv_text;

    public PagerEmptyViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_pager_empty);
    }
}

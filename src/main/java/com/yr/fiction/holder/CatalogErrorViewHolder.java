/*
 * Row that displays an error message in the catalog list. bindData puts the given text into the
 * hint view, and null shows empty text.
 */
package com.yr.fiction.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.fiction.R;

public class CatalogErrorViewHolder extends BaseViewHolder<CharSequence> {

    @BindView(R.id.hint)
    protected TextView mTextView;

    public CatalogErrorViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_catalog_error);
    }

    public void bindData(CharSequence error){
        mTextView.setText(error);
    }
}

/*
 * Catalog row showing one chapter's name, trimmed of surrounding whitespace.
 */
package com.yr.fiction.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.bean.ChapterInfo;

public class CatalogItemViewHolder extends BaseViewHolder<ChapterInfo> {

    @BindView(R.id.text)
    protected TextView mTextView;

    public CatalogItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_catalog);
    }

    public void bindData(ChapterInfo chapter){
        // Skips a null chapter or an unbound view. getChapterName must not return null, since its
        // result is trimmed without a check.
        if (chapter != null && mTextView != null){
            String name = chapter.getChapterName().trim();
            mTextView.setText(name);
        }
    }
}

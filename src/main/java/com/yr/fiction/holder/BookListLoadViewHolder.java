/*
 * Footer row for a paged book list. bindData maps a numeric state to the hint shown while more
 * items load or after everything has loaded.
 */
package com.yr.fiction.holder;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.fiction.R;

/**
 * 列表加载提示
 */

public class BookListLoadViewHolder extends BaseViewHolder<Integer> {

    @BindView(R.id.load_container_layout)
    protected LinearLayout mContainerLayout;
    @BindView(R.id.load_hint_view)
    protected TextView mHintView;
    private int state;

    public BookListLoadViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_load_holder);
    }

    public void setState(int state) {
        this.state = state;
    }

    // 0: hidden, 1: loading, 2: everything loaded
    public void bindData(Integer state){
        // state must be non-null because it is unboxed in the comparisons. Values other than 0, 1
        // or 2 leave the previous hint text in place.
        setState(state);
        if (state == 0){
            mHintView.setText("");
        }else if (1 == state){
            mHintView.setText("正在加载");
        }else if (2 == state){
            mHintView.setText("已经加载全部");
        }
    }
}

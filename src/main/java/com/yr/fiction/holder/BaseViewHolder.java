/*
 * Base RecyclerView holder: inflates a layout into the parent without attaching it, binds
 * ButterKnife fields, stores the context, then calls two hooks.
 */
package com.yr.fiction.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder{
    private Context mContext;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        ButterKnife.bind(this, itemView);
        setContext(parent.getContext());
        // Both hooks run inside this constructor, after binding and setContext but before any
        // subclass field initializers run.
        initViews();
        initData();
    }

    protected void initViews() {

    }

    protected void initData() {

    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return mContext;
    }
}

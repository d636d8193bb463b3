/*
 * Shows a paged list of RechargeInfo records through BaseListAdapter and hands each record to
 * RechargeHolder. The type is read only when a holder is created. setType must therefore come
 * before rows are first built; holders already made keep the old type.
 */
package com.yr.fiction.adapter;

import android.view.ViewGroup;

import com.yr.fiction.bean.RechargeInfo;
import com.yr.fiction.holder.RechargeHolder;

/**
 * Rows of recharge (type 1) or purchase records, drawn by RechargeHolder in the style of the type.
 */
public class RechargeAdapter extends BaseListAdapter<RechargeInfo, RechargeHolder> {

    private int type = 1;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public RechargeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RechargeHolder(parent, type);
    }

    @Override
    public void onBindViewHolder(RechargeHolder holder, int position) {
        // Rows follow the order of getItems, and getItemCount below is that list's size.
        holder.bindRecharge(getItems().get(position));
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }
}

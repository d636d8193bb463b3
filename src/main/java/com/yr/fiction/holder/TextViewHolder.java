package com.yr.fiction.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView textView;

    public TextViewHolder(View itemView) {
        super(itemView);
        // itemView must itself be a TextView, or this cast throws.
        textView = (TextView) itemView;
    }
}

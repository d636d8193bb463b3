/*
 * Shows one channel entry in the mall header grid, with its name as text and its icon loaded by
 * Glide. A null channel leaves the views unchanged.
 */
package com.yr.fiction.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.yr.fiction.R;
import com.yr.fiction.bean.data.MallChannel;

public class MallHeadItemViewHolder extends BaseViewHolder<MallChannel> {

    @BindView(R.id.channel_icon_view)
    protected ImageView mIconView;

    @BindView(R.id.channel_name_view)
    protected TextView mNameView;

    public MallHeadItemViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_mall_head_menu);
    }

    public void bindData(MallChannel channel) {
        if (channel != null) {
            setName(channel.getName());
            setIcon(channel.getIcon());
        }
    }

    private void setName(String name) {
        // Each setter does nothing when its view field is null, as it is after unbind.
        if (mNameView != null) {
            mNameView.setText(name);
        }
    }

    private void setIcon(String icon) {
        if (mIconView != null) {
            // Unlike the book covers, the icon load sets no placeholder or error drawable.
            Glide.with(getContext()).load(icon).into(mIconView);
        }
    }
}

/*
 * Shows the mall header's channel entries, parsed once in the constructor from a bundled JSON
 * asset. Taps on the first four entries go to fixed destinations, and each sends a numeric log
 * code and an analytics event. The first two open the classify fragment with a built-in
 * classification. The third posts the stored classification list through Navigator, and the fourth
 * opens the finish fragment with that list. That list comes only from setClassifies, so it must be
 * set before those two taps carry any data.
 */
package com.yr.fiction.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.coder.mario.android.utils.AssetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.data.MallChannel;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.holder.MallHeadItemViewHolder;

import java.io.Serializable;
import java.util.List;

public class MallHeadAdapter extends ItemListAdapter {

    /**
     * Null until setClassifies is called; only the third and fourth header taps read it.
     */
    private List<MallClassify> classifies;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeadItemViewHolder((MallHeadItemViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeadItemViewHolder(parent, viewType);
    }

    public MallHeadAdapter(Context context) {
        String json = AssetUtils.readAsset(context, "config/mall_channel.json");
        // The anonymous TypeToken subclass keeps the generic List<MallChannel> type so Gson builds
        // MallChannel elements.
        List<MallChannel> mallChannels = new Gson().fromJson(json, new TypeToken<List<MallChannel>>(){}.getType());
        // The raw cast lets the channel list pass into the inherited setItems;
        // bindHeadItemViewHolder casts each element back to MallChannel.
        setItems((List) mallChannels);
    }

    public MallHeadItemViewHolder createHeadItemViewHolder(ViewGroup parent, int viewType) {
        return new MallHeadItemViewHolder(parent);
    }

    public void bindHeadItemViewHolder(MallHeadItemViewHolder viewHolder, int position) {
        viewHolder.bindData((MallChannel) getItems().get(position));
        // The tag holds the row index, not the channel, so the order of entries in the asset file
        // decides what each tap does.
        viewHolder.itemView.setTag(position);
        viewHolder.itemView.setOnClickListener(new HeadItemClickListener());
    }

    public void setClassifies(List<MallClassify> classifies) {
        this.classifies = classifies;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    private class HeadItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Object tag = view.getTag();

            if (tag == null || !(tag instanceof Integer)) {
                return;
            }

            int position = (Integer) tag;

            // Only indexes 0 to 3 are handled; taps on later entries do nothing.
            if (position == 0) {
                ServiceLocator.getInstance().getLogApi().report(201);
                Context context = view.getContext();
                MobclickAgent.onEvent(context, "btn_man_click_num");
                Bundle args = new Bundle();
                // Uses a classification built here with a fixed id and title, not one from
                // classifies.
                args.putSerializable("classify", new MallClassify("-1", "男频"));
                Navigator.openFragment(context, "action.classify", args);
            } else if (1 == position) {
                ServiceLocator.getInstance().getLogApi().report(202);
                Context context = view.getContext();
                MobclickAgent.onEvent(context, "btn_woman_click_num");
                Bundle args = new Bundle();
                args.putSerializable("classify", new MallClassify("-2", "女频"));
                Navigator.openFragment(context, "action.classify", args);
            } else if (2 == position) {
                ServiceLocator.getInstance().getLogApi().report(203);
                Navigator.postMallClassifies(classifies);
                MobclickAgent.onEvent(view.getContext(), "btn_classify_click_num");
            } else if (3 == position) {
                ServiceLocator.getInstance().getLogApi().report(204);
                Context context = view.getContext();
                MobclickAgent.onEvent(context, "btn_finish_click_num");
                Bundle args = new Bundle();
                // The cast throws ClassCastException unless the stored list's implementation is
                // Serializable; a null list passes through.
                args.putSerializable("set", (Serializable) classifies);
                Navigator.openFragment(context, "action.finish", args);
            }
        }

    }

}

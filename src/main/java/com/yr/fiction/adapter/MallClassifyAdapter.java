/*
 * Shows mall classifications in a RecyclerView, one MallClassifyViewHolder per entry. Data comes
 * in through setClassifies, which replaces the backing list's contents in place and refreshes the
 * view. getClassifies creates that list lazily, so the adapter reports zero items before any data
 * arrives. Each bound row carries its classification as the view tag, and a tap logs an analytics
 * event and opens the classify fragment with that entry.
 */
package com.yr.fiction.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.holder.MallClassifyViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MallClassifyAdapter extends RecyclerView.Adapter {

    private List<MallClassify> classifies;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindClassifyViewHolder((MallClassifyViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createClassifyViewHolder(parent, viewType);
    }

    /**
     * A null argument is treated as an empty list, which clears the adapter. The same list
     * instance is kept, so references returned earlier by getClassifies stay live.
     */
    public void setClassifies(List<MallClassify> newClassifies) {
        List<MallClassify> classifies = getClassifies();
        if (newClassifies == null) {
            newClassifies = new ArrayList<>();
        }
        classifies.clear();
        classifies.addAll(newClassifies);
        notifyDataSetChanged();
    }

    public List<MallClassify> getClassifies() {
        if (classifies == null) {
            classifies = new ArrayList<>();
        }
        return classifies;
    }

    public MallClassifyViewHolder createClassifyViewHolder(ViewGroup parent, int viewType) {
        return new MallClassifyViewHolder(parent);
    }

    /**
     * The classification is stored in the item view's tag for the click listener to read back. The
     * position is fixed when the listener is made and is used only in the event name.
     */
    public void bindClassifyViewHolder(MallClassifyViewHolder viewHolder, int position) {
        MallClassify classify = getClassifies().get(position);
        viewHolder.bindData(classify);
        viewHolder.itemView.setTag(classify);
        viewHolder.itemView.setOnClickListener(new ClassifyClickListener(position));
    }

    @Override
    public int getItemCount() {
        return getClassifies().size();
    }


    private class ClassifyClickListener implements View.OnClickListener {
        int position;

        ClassifyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Views whose tag is not a MallClassify ignore the tap.
            Object tag = view.getTag();

            if (tag instanceof MallClassify) {
                Context context = view.getContext();
                // Example: a tap on the row bound at position 2 sends the event "category_btn_2".
                MobclickAgent.onEvent(context, "category_btn_" + position);
                Bundle args = new Bundle();
                args.putSerializable("classify", (MallClassify) tag);
                Navigator.openFragment(context, "action.classify", args);
            }
        }

    }

}

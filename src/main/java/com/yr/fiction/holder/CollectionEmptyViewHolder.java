package com.yr.fiction.holder;

import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.yr.fiction.R;
import com.yr.fiction.bean.event.PagerControlEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 收藏界面为空时处理
 */

public class CollectionEmptyViewHolder extends BaseViewHolder {

    public CollectionEmptyViewHolder(ViewGroup parent) {
        super(parent, R.layout.qy_item_collection_empty);
    }


    /**
     * Posts a PagerControlEvent with ACTION_SKIP_TO_MALL. Whatever handles that action decides what the
     * skip button does.
     */
    @OnClick(R.id.pager_skip_btn)
    public void onBtnSkipClicked(View v){
        PagerControlEvent event = new PagerControlEvent();
        event.setAction(PagerControlEvent.ACTION_SKIP_TO_MALL);
        EventBus.getDefault().post(event);
    }
}

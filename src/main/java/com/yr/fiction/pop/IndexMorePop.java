/*
 * Small popup menu. The constructor inflates qy_pop_more, binds its click handler and fixes the
 * size. Choosing the edit item posts an EditModeEvent on the default EventBus and closes the
 * popup. Whoever subscribes to that event reacts; the popup keeps no reference to them.
 */
package com.yr.fiction.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.R;
import com.yr.fiction.bean.event.EditModeEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 首页 更多 pop
 */

public class IndexMorePop extends PopupWindow {

    private Context mContext;

    public IndexMorePop(Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        // With a null parent the layout's root size attributes are ignored, so setWidth and
        // setHeight below decide the size.
        View view = LayoutInflater.from(mContext).inflate(R.layout.qy_pop_more, null);
        ButterKnife.bind(this, view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 136dp, converted to pixels for the device's density.
        setWidth(DeviceUtils.dpToPx(mContext, 136.0F));
        // 这里如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(false);
        // 设置此参数获得焦点，否则无法点击
        setFocusable(true);

        setContentView(view);
    }

    /**
     * The only wired menu item. It builds an EditModeEvent that starts edit mode.
     */
    @OnClick(R.id.menu_item_01)
    public void onEditItemClicked(View view) {
        final EditModeEvent event = new EditModeEvent();
        event.setAction(EditModeEvent.ACTION_START_EDIT);
        EventBus.getDefault().post(event);
        dismiss();
    }
}

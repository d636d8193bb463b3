/*
 * Event object carrying one edit-mode action code and an optional Bundle of extra arguments for
 * the receiver.
 */
package com.yr.fiction.bean.event;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class EditModeEvent {

    /**
     * Codes must stay distinct within this class; 0x120 is also
     * PagerControlEvent.ACTION_OPEN_CLASSIFY_PAGER, so receivers tell the two apart by event
     * class, not by value.
     */
    public static final int ACTION_STOP_EDIT = 0x00000120;
    public static final int ACTION_START_EDIT = 0x00000121;
    public static final int ACTION_SELECT_ALL = 0x00000122;
    public static final int ACTION_DELETE_PICKED = 0x00000131;
    public static final int ACTION_EDIT_PICKED = 0x00000130;
    public static final int ACTION_UPDATE_PICKED = 0x00000132;
    public static final int ACTION_SELECT_STATE_T = 0x00000140; //选中状态恢复为true
    public static final int ACTION_SELECT_STATE_F = 0x00000141; //选中状态恢复为false
    public static final int ACTION_LONG_CLICK_BOOK = 0x00000142; //长按进入编辑模式的书籍
    public static final int ACTION_DELETE_SELECT = 0x00000143; //删除选中
    public static final int ACTION_CLICK_BOOK_DETAIL = 0x00000144; //选中的书籍点击进入详情页面

    @Action
    private int mAction;
    /**
     * Null until setBundle is called, so read it only after checking.
     */
    private Bundle mBundle;

    @Action
    public int getAction() {
        return mAction;
    }

    public void setAction(@Action int action) {
        mAction = action;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void setBundle(Bundle bundle) {
        mBundle = bundle;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

    }
}

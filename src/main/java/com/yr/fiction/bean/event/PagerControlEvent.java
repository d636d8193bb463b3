/*
 * Event pairing one pager action code with an optional Bundle of arguments; the Bundle is null
 * until setBundle is called.
 */
package com.yr.fiction.bean.event;

import android.os.Bundle;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PagerControlEvent {

    /**
     * 0x120 appears both here and in EditModeEvent, so compare codes only within one event type.
     */
    public static final int ACTION_CATALOG_BG_CLICKED = 0x00000118;
    public static final int ACTION_SKIP_TO_MALL = 0x00000119;
    public static final int ACTION_OPEN_CLASSIFY_PAGER = 0x00000120;

    @Action
    private int mAction;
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

    //--------------------------- Action 常量定义 ---------------------------

    @Retention(RetentionPolicy.SOURCE)
    public @interface Action {

    }
}

/*
 * Carries one shelf change through EventBus: an action code and a Bundle. BookInfoDatabaseHelper
 * builds and posts it after each insert, delete or update, and subscribers read the action to
 * decide how to apply the books in the bundle.
 */
package com.yr.fiction.bean.event;

import android.os.Bundle;

/**
 * Posted when the shelf changes: 288 books added, 289 removed, 290 time updated; the books are
 * under "set" in the bundle.
 */
public class CollectionEvent {

    public static final int ACTION_ADDED = 288;
    public static final int ACTION_REMOVED = 289;
    public static final int ACTION_UPDATED = 290;

    /**
     * This holds one of the three ACTION_ constants; it is 0 until setAction is called.
     */
    private int action;
    private Bundle bundle;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}

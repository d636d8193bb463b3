/*
 * Splits activity setup into initView and then initData, both called right after BaseActivity's
 * onCreate, and leaves initViews empty.
 */
package com.yr.fiction.activity;

import android.os.Bundle;

public abstract class BaseActivityPlus extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected void initViews() {

    }

    protected abstract void initView();

    protected abstract void initData();
}

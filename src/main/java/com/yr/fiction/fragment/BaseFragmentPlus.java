/*
 * Fragment base that, once the view is created and already bound by the parent, calls initView
 * with that view and then initData, leaving afterBind empty.
 */
package com.yr.fiction.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * 简化初始化使用
 */

public abstract class BaseFragmentPlus extends BaseFragment {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView runs before initData, so the data setup can rely on configured views.
        initView(view);
        initData();
    }

    @Override
    protected void afterBind() {
    }

    /**
     * 初始化view
     */
    abstract protected void initView(View view);

    /**
     * 初始化数据
     */
    abstract protected void initData();

}

/*
 * Base fragment that inflates its layout once, binds views with ButterKnife between the preBind
 * and afterBind hooks, and returns that same cached root view on later onCreateView calls. It runs
 * lazyLoad a single time, from either setUserVisibleHint or onActivityCreated, the first time the
 * root view exists while the page is visible to the user. Activity starts add a slide transition,
 * and the loading calls are forwarded to the host BaseActivity.
 */
package com.yr.fiction.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.yr.fiction.R;
import com.yr.fiction.activity.BaseActivity;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    /**
     * fragment所依赖的activity
     */
    protected BaseActivity activity;
    /**
     * Activity 的 LayoutInflater
     */
    protected LayoutInflater inflater;
    /**
     * fragment的rootView
     */
    private View rootView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means a host context that is not a BaseActivity throws ClassCastException on
        // attach.
        this.activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Stores the application context rather than the activity itself.
        context = getActivity().getApplicationContext();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用 super，不保存状态
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so a later onCreateView returns the same view and skips
        // inflation and binding.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            this.inflater = getActivity().getLayoutInflater();
            if (rootView.getParent() != null) {
                ViewGroup parent = (ViewGroup) rootView.getParent();
                parent.removeView(rootView);
            }

            // Order matters: preBind sees unbound fields, and afterBind sees the fields
            // ButterKnife has filled.
            preBind();
            ButterKnife.bind(this, rootView);
            afterBind();
        }

        return rootView;
    }

    /**
     * Butterknife绑定之前执行
     */
    protected void preBind() {

    }

    /**
     * Butterknife绑定之后执行
     */
    protected abstract void afterBind();

    /**
     * 获取布局根id
     */
    protected abstract int getLayoutId();

    @Nullable
    public final View findView(@IdRes int id) {
        // Negative ids give null; otherwise rootView must already be inflated or this throws
        // NullPointerException.
        return id < 0 ? null : rootView.findViewById(id);
    }

    @Nullable
    protected View bindClick(@IdRes int id, View.OnClickListener listener) {
        // A missing id gives null and no listener is set.
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return view;
    }

    @Override
    public void startActivity(Intent intent) {
        // Starts through the host activity so the slide-in and stay animations apply to that
        // activity's transition.
        getActivity().startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.activity_stay);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        getActivity().startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.activity_stay);
    }

    private boolean lazyLoaded;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before the view exists; rootView is still null then, so loading
        // waits for onActivityCreated.
        tryLazyLoad();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    /**
     * The first time the view exists while the page is shown to the user, lazyLoad runs once.
     */
    private void tryLazyLoad() {
        if (!lazyLoaded && rootView != null && getUserVisibleHint()) {
            // Set before lazyLoad runs so that a repeated trigger during loading cannot run it a
            // second time.
            lazyLoaded = true;
            lazyLoad();
        }
    }

    /**
     * Loads the page's data once it is first shown.
     */
    protected void lazyLoad() {
    }

    protected void showLoading() {
        // Needs onAttach to have run first; before that, activity is null.
        activity.showLoading();
    }

    protected void hideLoading() {
        activity.hideLoading();
    }

    protected boolean isLoadingShowing() {
        return activity.isLoadingShowing();
    }
}

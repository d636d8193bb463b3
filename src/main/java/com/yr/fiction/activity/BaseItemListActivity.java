/*
 * Subclasses supply loadData, loadPage, initAdapter and getAdapterClass. initViews sets up the
 * list and pull-to-refresh, calls initAdapter, shows the loading row and then calls loadData. When
 * results arrive, the subclass picks a page through the use*Adapter methods, each of which
 * replaces the adapter only when a different one is attached and also sets the nested-scroll flag.
 * The single ScrollListener is added only by useItemAdapter and removed by the other three, and a
 * pull-to-refresh simply runs loadData again.
 */
package com.yr.fiction.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.R;
import com.yr.fiction.adapter.BaseListAdapter;
import com.yr.fiction.adapter.PagerNetworkAdapter;
import com.yr.fiction.adapter.PagerEmptyAdapter;
import com.yr.fiction.adapter.PagerLoadingAdapter;
import com.yr.fiction.utils.StringUtils;

/**
 * One RecyclerView switches between four adapters: loading, paged (T), no network and empty.
 * Only the paged adapter loads more pages on scroll.
 */
public abstract class BaseItemListActivity<T extends BaseListAdapter> extends BaseActivity {

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_title)
    protected TextView mTvTitle;

    /**
     * Created lazily and reused, so adding and removing always act on the same instance.
     */
    private ScrollListener scrollListener;

    /**
     * Defaults to the app name; an override that returns an empty string leaves the layout's own
     * title text in place.
     */
    protected String getTitleText() {
        return getString(R.string.app_name);
    }

    private T itemAdapter;
    private PagerLoadingAdapter loadingAdapter;
    private PagerNetworkAdapter networkAdapter;
    private PagerEmptyAdapter emptyAdapter;
    /**
     * Not changed in this class, so the item adapter always gets nested scrolling turned on.
     */
    private boolean nestedScrollEnabled = true;

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells RecyclerView that changes to its items do not change its own size, so it can skip
        // a full relayout.
        mRecyclerView.setHasFixedSize(true);
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent, R.color.colorAccent);
        mRefreshLayout.setOnRefreshListener(new RefreshListener());
        initAdapter();
        // getTitleText is called twice, so an override should return the same value both times.
        if (!StringUtils.isEmpty(getTitleText())) {
            mTvTitle.setText(getTitleText());
        }

        // The screen starts on the loading row; subclasses switch with the use*Adapter methods.
        useLoadingAdapter();
        loadData();
    }

    /**
     * 重新加载回调
     */
    protected abstract void loadData();

    /**
     * 加载分页
     */
    protected abstract void loadPage(int page);

    /**
     * 设置Adapter
     */
    protected abstract void initAdapter();

    /**
     * 显示加载中
     */
    protected void useLoadingAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PagerLoadingAdapter)) {
            mRecyclerView.setAdapter(getLoadingAdapter());
            mRecyclerView.setNestedScrollingEnabled(false);
            // Removing the listener stops scrolls over the loading row from requesting another
            // page.
            RecyclerView.OnScrollListener scrollListener = getScrollListener();
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * 使用分页列表
     */
    protected void useItemAdapter() {
        RecyclerView.Adapter adapter = this.mRecyclerView.getAdapter();
        // Compares exact classes, so getAdapterClass must name the class getItemAdapter creates;
        // otherwise the adapter is set again and the listener added again on every call.
        if (adapter == null || !adapter.getClass().equals(this.getAdapterClass())) {
            mRecyclerView.setNestedScrollingEnabled(true);
            // getItemAdapter applies nestedScrollEnabled, which is true, after the line above.
            mRecyclerView.setAdapter(this.getItemAdapter());
            RecyclerView.OnScrollListener scrollListener = this.getScrollListener();
            if (scrollListener != null) {
                this.mRecyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * 显示网络错误
     */
    protected void useNetworkAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PagerNetworkAdapter)) {
            mRecyclerView.setAdapter(getNetworkAdapter());
            // getNetworkAdapter() just turned nested scrolling off; this turns it back on.
            mRecyclerView.setNestedScrollingEnabled(true);
            RecyclerView.OnScrollListener scrollListener = getScrollListener();
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * 显示空页面
     */
    protected void useEmptyAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null ||!(adapter instanceof PagerEmptyAdapter)) {
            PagerEmptyAdapter emptyAdapter = getEmptyAdapter();
            // Header title and image are read only when switching to the empty page. Later changes
            // need another switch.
            emptyAdapter.setHeaderTitle(getHeaderTitle());
            emptyAdapter.setHeaderImage(getHeaderImage());
            mRecyclerView.setAdapter(getEmptyAdapter());
            mRecyclerView.setNestedScrollingEnabled(true);
            RecyclerView.OnScrollListener scrollListener = getScrollListener();
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * 空页面的图片
     */
    public int getHeaderImage() {
        // Subclasses override this to give the empty page an image resource; 0 is the default.
        return 0;
    }

    /**
     * 空页面的文字
     */
    public String getHeaderTitle() {
        return "";
    }

    protected abstract Class getAdapterClass();

    @SuppressWarnings("unchecked")
    protected T getItemAdapter(){
        if (itemAdapter == null) {
            try {
                // Needs a public no-argument constructor; if creating the adapter fails, the stack
                // trace is printed, null is returned, and the next call tries again.
                itemAdapter = (T) getAdapterClass().getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(nestedScrollEnabled);
        }
        return itemAdapter;
    }

    private PagerLoadingAdapter getLoadingAdapter() {
        if (loadingAdapter == null) {
            loadingAdapter = new PagerLoadingAdapter();
        }

        if (mRecyclerView != null) {
            // The loading row turns nested scrolling off; a use*Adapter caller may turn it back on
            // right after.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        return loadingAdapter;
    }

    private PagerNetworkAdapter getNetworkAdapter() {
        if (networkAdapter == null) {
            networkAdapter = new PagerNetworkAdapter();
        }
        // No null check here, unlike getLoadingAdapter, so call this only after binding.
        mRecyclerView.setNestedScrollingEnabled(false);
        return networkAdapter;
    }

    private PagerEmptyAdapter getEmptyAdapter() {
        if (emptyAdapter == null) {
            emptyAdapter = new PagerEmptyAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        return emptyAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_item_list;
    }

    @OnClick(R.id.iv_back)
    public void back(View view) {
        this.finish();
    }

    /**
     * Returning null from an override turns paging off, since every use*Adapter method skips a
     * null listener.
     */
    protected ScrollListener getScrollListener() {
        if (this.scrollListener == null) {
            this.scrollListener = new ScrollListener();
        }
        return this.scrollListener;
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Paging is skipped during a pull-to-refresh and unless the attached adapter is T;
            // calling getItemAdapter here also sets the nested-scroll flag again on each scroll
            // event.
            if (!mRefreshLayout.isRefreshing() && adapter != null && adapter == getItemAdapter()) {
                BaseListAdapter itemAdapter = (BaseListAdapter)adapter;
                // A list with fewer than 20 items is taken as the last page, so short lists never
                // request more.
                if (20 <= itemAdapter.getItems().size()) {
                    // Load state 0 means idle; setting 1 before loadPage keeps later scroll events
                    // from requesting the same page until the subclass sets the state back.
                    if (itemAdapter.getLoadState() == 0) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
                        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                        // Example: with 20 items, reaching position 19, the last index, calls
                        // loadPage(2) when getCurrentPage() returns 1.
                        if (lastVisiblePosition >= itemAdapter.getItems().size() - 1) {
                            itemAdapter.setLoadState(1);
                            loadPage(itemAdapter.getCurrentPage()+1);
                        }
                    }
                }
            }
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // The refresh indicator stays on, and scroll paging stays blocked, until
            // setRefreshing(false) is called on mRefreshLayout.
            BaseItemListActivity.this.loadData();
        }
    }
}

/*
 * Abstract list page that shows a vertical RecyclerView inside a SwipeRefreshLayout and swaps its
 * adapter between four states: loading, no network, empty and the real item adapter. lazyLoad
 * shows the loading row and calls refreshData, and pull-to-refresh calls refreshData as well. The
 * subclass supplies the data and decides which switch method to call. The item adapter is built by
 * reflection from getAdapterClass. The load-more scroll listener is attached only by
 * switchToItemAdapter and is removed by the other switch methods, so it calls loadPage only while
 * real items are shown.
 */
package com.yr.fiction.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.adapter.BaseListAdapter;
import com.yr.fiction.adapter.PagerNetworkAdapter;
import com.yr.fiction.adapter.PagerEmptyAdapter;
import com.yr.fiction.adapter.PagerLoadingAdapter;

/**
 * 简单的列表展示Fragment：分为 普通的adapter和分组
 */
public abstract class BaseItemListFragment<T extends BaseListAdapter> extends BaseFragmentPlus {

    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    /**
     * Only getItemAdapter applies this flag. The loading, no-network and empty paths set nested
     * scrolling themselves.
     */
    private boolean nestedScrollEnabled = true;//滚动事件是否拦截 默认拦截
    /**
     * Created lazily by getScrollListener and then reused, so the add and remove calls in the
     * switch methods refer to the same instance.
     */
    private LoadMoreScrollListener scrollListener;

    /**
     * Built once from getAdapterClass and kept across adapter switches, so items are not lost when
     * the list goes to the loading or empty state and back.
     */
    private T itemAdapter; //实际显示list的adapter

    private PagerLoadingAdapter loadingAdapter;
    private PagerNetworkAdapter networkAdapter;
    private PagerEmptyAdapter emptyAdapter;

    @Override
    protected void initView(View rootView) {
        // LoadMoreScrollListener casts the layout manager to LinearLayoutManager, so this must
        // remain a LinearLayoutManager or a subclass of it.
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        //刷新控件
        mRefreshLayout.setColorSchemeResources(R.color.colorAccent,
                R.color.colorAccent);
        // Pull-to-refresh goes straight to refreshData, the same entry point lazyLoad uses.
        mRefreshLayout.setOnRefreshListener(new RefreshListener());

    }

    /**
     * Nothing to load here: lazyLoad loads once the page is shown.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void lazyLoad() {
        // Starts on the loading row with the scroll listener removed, so load-more stays off
        // until switchToItemAdapter runs.
        switchToLoadingAdapter();
        refreshData();
    }

    /**
     * Invoked by lazyLoad and by the pull-to-refresh listener.
     */
    protected abstract void refreshData();

    /**
     * Invoked by the scroll listener with the adapter's current page plus one, after the adapter's
     * load state has been set to 1.
     */
    protected abstract void loadPage(int page);

    /**
     * The class needs a public no-argument constructor because getItemAdapter uses
     * getConstructor(). switchToItemAdapter compares against this exact class, so an adapter of a
     * subclass would not count as already shown.
     */
    protected abstract Class getAdapterClass();

    public int getHeaderImage(){
        return 0;
    }

    public  String getTitle(){
        return "";
    }

    protected T getItemAdapter() {
        if (itemAdapter == null) {
            try {
                // If construction throws, the stack trace is printed and itemAdapter stays null,
                // so the next call tries again.
                itemAdapter = (T) getAdapterClass().getConstructor().newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //单独设置是否阻挡滑动消息，不影响其他
        if (mRecyclerView != null) {
            // This runs on every call, including each scroll event in LoadMoreScrollListener, so
            // the flag is reapplied often.
            mRecyclerView.setNestedScrollingEnabled(nestedScrollEnabled);
        }
        return itemAdapter;
    }

    private PagerLoadingAdapter getLoadingAdapter(){
        if (loadingAdapter == null) {
            loadingAdapter = new PagerLoadingAdapter();
        }
        if (mRecyclerView != null) {
            // Loading, no-network and empty adapters start with nested scrolling off. The switch
            // methods may then turn it back on.
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        return loadingAdapter;
    }

    private PagerNetworkAdapter getNetworkAdapter(){
        if (networkAdapter == null) {
            networkAdapter = new PagerNetworkAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        return networkAdapter;
    }

    private PagerEmptyAdapter getEmptyAdapter(){
        if (emptyAdapter == null) {
            emptyAdapter = new PagerEmptyAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        return emptyAdapter;
    }

    protected void switchToItemAdapter() {
        RecyclerView.Adapter curAdapter = mRecyclerView.getAdapter();
        // If the item adapter is already set, the method returns before addOnScrollListener, so
        // the listener is not added a second time.
        if(curAdapter != null && curAdapter.getClass().equals(getAdapterClass())){
            return;
        }
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(getItemAdapter());
        LoadMoreScrollListener listener = getScrollListener();
        if(listener != null){
            // Load-more is attached only here, which means loadPage can run only while the real
            // list is showing.
            mRecyclerView.addOnScrollListener(listener);
        }
    }

    protected void switchToLoadingAdapter() {
        RecyclerView.Adapter curAdapter = mRecyclerView.getAdapter();
        if(curAdapter != null && curAdapter instanceof PagerLoadingAdapter){
            return;
        }
        mRecyclerView.setAdapter(getLoadingAdapter());
        // Removing the listener means no loadPage call can start while the loading row is shown.
        mRecyclerView.setNestedScrollingEnabled(false);
        LoadMoreScrollListener listener = getScrollListener();
        if(listener != null){
            mRecyclerView.removeOnScrollListener(listener);
        }
    }

    protected void switchToNetworkAdapter() {
        RecyclerView.Adapter curAdapter = mRecyclerView.getAdapter();
        if(curAdapter != null && curAdapter instanceof PagerNetworkAdapter){
            return;
        }
        mRecyclerView.setAdapter(getNetworkAdapter());
        // getNetworkAdapter turns nested scrolling off, and this line turns it back on, so the grid
        // ends with it enabled.
        mRecyclerView.setNestedScrollingEnabled(true);
        LoadMoreScrollListener listener = getScrollListener();
        if(listener != null){
            mRecyclerView.removeOnScrollListener(listener);
        }
    }

    protected void switchToEmptyAdapter(){
        RecyclerView.Adapter curAdapter = mRecyclerView.getAdapter();
        if(curAdapter != null && curAdapter instanceof PagerEmptyAdapter){
            return;
        }
        PagerEmptyAdapter emptyAdapter = getEmptyAdapter();
        // Title and image are copied from the overridable getters before attaching. This
        // happens only when switching in, not while the empty page is already shown.
        emptyAdapter.setHeaderTitle(getTitle());
        emptyAdapter.setHeaderImage(getHeaderImage());
        mRecyclerView.setAdapter(emptyAdapter);
        // getEmptyAdapter disabled nested scrolling, and this turns it back on for the empty page.
        mRecyclerView.setNestedScrollingEnabled(true);
        LoadMoreScrollListener listener = getScrollListener();
        if(listener != null){
            mRecyclerView.removeOnScrollListener(listener);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fg_item_list;
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            // Pull-to-refresh reloads without switching to the loading adapter first.
            refreshData();
        }

    }

    protected LoadMoreScrollListener getScrollListener() {
        // The same instance is returned every time, which removeOnScrollListener needs in order to
        // find the listener it is asked to remove.
        if (scrollListener == null) {
            scrollListener = new LoadMoreScrollListener();
        }
        return scrollListener;
    }

    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

        public LoadMoreScrollListener() {

        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // No page load starts while a pull-to-refresh is still in progress.
            if (mRefreshLayout.isRefreshing() || adapter == null) {
                return;
            }
            // Identity check against the stored item adapter, so the placeholder adapters never
            // trigger loadPage.
            if (adapter != getItemAdapter()) {
                return;
            }
            BaseListAdapter baseAdapter = (BaseListAdapter) adapter;
            //每页的量不是20，不加载更多
            if (20 > baseAdapter.getItems()
                    .size()) {
                return;
            }

            // Only state 0 goes on. Setting 1 below makes later scroll events stop here until the
            // adapter's state is set back to 0.
            if (baseAdapter.getLoadState() != 0) {
                return;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int position = layoutManager.findLastVisibleItemPosition();
            // With 20 items the last index is 19. Once item 19 is visible, position 19 is not
            // below 19, so the next page loads. If only up to item 18 is visible, the method
            // returns.
            if (position < baseAdapter.getItems().size() - 1) {
                return;
            }
            // The state is set before loadPage so that repeated scroll callbacks during the
            // request do not ask for the same page again.
            baseAdapter.setLoadState(1);
            loadPage(baseAdapter.getCurrentPage() + 1);
        }
    }
}

/*
 * Shows the mall home list and swaps the RecyclerView's adapter among four states: loading,
 * content, empty and no-network. initData shows loading and requests the mall items, and
 * pull-to-refresh requests them again. ResponseSubscriber stops the refresh spinner and passes the
 * response to handleResponse. On success, handleResponse stores the book types in AppContext,
 * fills the content adapter and shows it; any other outcome shows the empty state. On error,
 * connectivity decides between the no-network and empty states. Each adapter is created on first
 * use and then reused.
 */
package com.yr.fiction.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.adapter.PagerLoadingAdapter;
import com.yr.fiction.adapter.MallRecyclerAdapter;
import com.yr.fiction.adapter.PagerNetworkAdapter;
import com.yr.fiction.adapter.PagerEmptyAdapter;
import com.yr.fiction.api.NovelApi;
import com.yr.fiction.api.Navigator;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.bean.result.MallResult;
import com.yr.fiction.bean.result.MallResultLocal;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.NetworkUtils;

public class MallFragment extends BaseFragmentPlus {

    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;

    private MallRecyclerAdapter recyclerAdapter;

    private PagerLoadingAdapter loadingAdapter;
    private PagerEmptyAdapter emptyAdapter;
    private PagerNetworkAdapter noNetworkAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fg_mall;
    }

    @Override
    protected void initView(View view) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);

        // A refresh only requests the data again. The adapter on screen stays in place until the
        // response arrives.
        mRefreshLayout.setOnRefreshListener(new RefreshListener());

    }

    @Override
    protected void initData() {
        // showing loading animation presently
        showLoadingAdapter();
        // request mall data
        requestData();
    }

    /**
     * Request data from server via api.
     */
    private void requestData() {
        // The result comes back asynchronously through ResponseSubscriber, not as a return value.
        NovelApi.loadMallItems(new ResponseSubscriber());
    }

    /**
     * Async obtain response by subscriber {@link ResponseSubscriber}
     */
    private void handleResponse(NovelResponse<MallResult> response) {
        // Only ret 200 counts as success. A null response or any other code, such as 500, shows
        // the empty state.
        if (response != null && 200 == response.getRet()) {
            MallResult result = response.getData();
            if (result == null) {
                showEmptyAdapter();
            } else {
                // update mall content
                AppContext.getInstance().setBookTypes(result.getType());
                // The book types are stored globally first. The parsed result is then set before
                // showDataAdapter, so the content adapter already holds data when it is attached.
                getRecyclerAdapter().setResult(MallResultLocal.parse(result));
                // showing normal content
                showDataAdapter();
            }
        } else {
            showEmptyAdapter();
        }
    }

    protected MallRecyclerAdapter getRecyclerAdapter() {
        if (recyclerAdapter == null) {
            // Built with the child fragment manager, so any fragments the adapter hosts belong to
            // this fragment.
            recyclerAdapter = new MallRecyclerAdapter(activity, getChildFragmentManager());
        }
        return recyclerAdapter;
    }

    private PagerLoadingAdapter getLoadingAdapter() {
        if (loadingAdapter == null) {
            loadingAdapter = new PagerLoadingAdapter();
        }
        // Each getter also turns off nested scrolling as a side effect, every time it is called.
        mRecyclerView.setNestedScrollingEnabled(false);
        return loadingAdapter;
    }

    private PagerNetworkAdapter getNoNetworkAdapter() {
        if (noNetworkAdapter == null) {
            noNetworkAdapter = new PagerNetworkAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        return noNetworkAdapter;
    }

    private PagerEmptyAdapter getEmptyAdapter() {
        if (emptyAdapter == null) {
            emptyAdapter = new PagerEmptyAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        return emptyAdapter;
    }

    /**
     * The adapter is replaced only when the attached one has a different type. Two failed loads in
     * a row therefore leave the same empty adapter attached, without resetting it.
     */
    protected void showDataAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof MallRecyclerAdapter)) {
            mRecyclerView.setNestedScrollingEnabled(false);
            // Set adapter
            mRecyclerView.setAdapter(getRecyclerAdapter());
        }
    }

    protected void showLoadingAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PagerLoadingAdapter)) {
            mRecyclerView.setNestedScrollingEnabled(false);
            // Set adapter
            mRecyclerView.setAdapter(getLoadingAdapter());
        }
    }

    protected void showNoNetworkAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PagerNetworkAdapter)) {
            mRecyclerView.setNestedScrollingEnabled(false);
            // Set adapter
            mRecyclerView.setAdapter(getNoNetworkAdapter());
        }
    }

    protected void showEmptyAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PagerEmptyAdapter)) {
            mRecyclerView.setNestedScrollingEnabled(false);
            // Set adapter
            mRecyclerView.setAdapter(getEmptyAdapter());
        }
    }

    @OnClick(R.id.title_layout_search_bar)
    public void onTitleLayoutSearchBarClicked(View view) {
        Navigator.openSearch(getContext());
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            requestData();
        }
    }


    /**
     * Callbacks are ignored once the fragment is detached, so views are not updated after the
     * fragment has left its activity.
     */
    private class ResponseSubscriber extends EmptyObserver {

        @Override
        public void onNext(Object o) {
            // This unchecked cast assumes loadMallItems emits NovelResponse<MallResult> objects.
            handleResult((NovelResponse<MallResult>) o);
        }

        public void handleResult(NovelResponse<MallResult> response) {
            if (!isDetached()) {
                // The spinner is stopped before the response is handled, so both success and
                // failure end a pull-to-refresh.
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // deal with response
                handleResponse(response);
            }
        }

        @Override
        public void onError(Throwable e) {
            if (!isDetached()) {
                if (mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Connectivity is checked when the error arrives. Offline shows the no-network
                // state; otherwise the failure is shown as empty content.
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    showNoNetworkAdapter();
                } else {
                    showEmptyAdapter();
                }
            }
        }
    }

}

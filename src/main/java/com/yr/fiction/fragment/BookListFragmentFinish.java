/*
 * Shows a paged list of books for the id passed in as a string. The request always uses sort type
 * 2 and a page size of 20, and the rows are tagged with source code 204. loadPage parses the id,
 * and BookListCallback sends each result to onBooksLoaded. onBooksLoaded records the page as the
 * adapter's item type and sets the load state. LoadMoreListener requests page itemType + 1 when
 * the last row shows. Setting state 1 before each later page is the only thing that stops a second
 * scroll request for the same page.
 */
package com.yr.fiction.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.yr.fiction.adapter.BookListAdapter;
import com.yr.fiction.api.NovelApi;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.NetworkUtils;

import java.util.List;

/**
 * 完本书籍页面
 */
public class BookListFragmentFinish extends BookListFragmentBase {

    /**
     * Created once by getLoadMoreListener and returned by getScrollListener.
     */
    private LoadMoreListener scrollListener;

    @Override
    protected RecyclerView.OnScrollListener getScrollListener() {
        return getLoadMoreListener();
    }

    /**
     * The id is kept as a string. loadPage parses it with Integer.parseInt, which throws
     * NumberFormatException on non-numeric text.
     */
    public static BookListFragmentFinish newInstance(String itemId) {
        Bundle bundle = new Bundle();
        bundle.putString("id", itemId);
        BookListFragmentFinish fragment = new BookListFragmentFinish();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        loadPage(1);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Without arguments no request is made and the list stays as it is.
     */
    private void loadPage(int page) {
        /* 如果新建实例的时候有携带参数 */
        Bundle bundle = getArguments();
        if (null != bundle) {
            String id = bundle.getString("id");
            /* 书籍回调 */
            BookListCallback callback = new BookListCallback(page);
            // The sort type is fixed at 2 and the page size at 20; the thresholds of 20 below
            // depend on this size.
            NovelApi.loadBookList(Integer.parseInt(id), 2, page,
                    20, callback);
        }
    }

    protected LoadMoreListener getLoadMoreListener() {
        if (scrollListener == null) {
            scrollListener = new LoadMoreListener();
        }
        return scrollListener;
    }

    /* 页面加载事件 */
    private void onBooksLoaded(int page, NovelResponse<List<BookInfo>> response) {
        // The page number is stored for the scroll listener, and the source code 204 is applied on
        // every response.
        getBookAdapter().setItemType(page);
        getBookAdapter().setFromSource(204);
        if (response != null && 200 == response.getRet()) {
            List<BookInfo> bookInfoList = response.getData();
            // Fewer than 20 books ends paging with state 2; 20 or more leaves state 0 so the next
            // scroll can load more.
            if (bookInfoList != null
                    && 20 <= bookInfoList.size()) {
                getBookAdapter().setLoadState(0);
            } else {
                getBookAdapter().setLoadState(2);
                // An empty or missing first page shows the empty page and leaves the items
                // untouched.
                if (1 == page && (null == bookInfoList || bookInfoList.size()
                        <= 0)) {
                    applyEmptyAdapter();
                    return;
                }
            }
            // Page 1 replaces the rows; later pages append to them.
            if (1 == page) {
                getBookAdapter().setItems(bookInfoList);
            } else {
                getBookAdapter().addItems(bookInfoList);
            }
            applyBookAdapter();
        } else {
            getBookAdapter().setLoadState(2);
            if (1 == page) {
                applyEmptyAdapter();
            }
        }
    }

    /**
     * Requests page itemType + 1 once the last row is visible, the list has at least 20 rows and
     * the state is 0. It sets state 1 first to block repeats.
     */
    private class LoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            BookListAdapter adapter = null;
            if (mRefreshLayout.isRefreshing()) {
                /* 刷新的时候不做任何操作 */
            } else {
                RecyclerView.Adapter adap = recyclerView.getAdapter();
                if (adap != null && adap == getBookAdapter()) {
                    adapter = (BookListAdapter) adap;
                }

                if (adapter != null) {
                    /* 如果列表数量大于一页并且当前状态没有显示完整 */
                    if (20 <= adapter.getItems().size()
                            && adapter.getLoadState() == 0) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager)
                                recyclerView.getLayoutManager();
                        int position = layoutManager.findLastVisibleItemPosition();
                        if (position >= adapter.getItems().size() - 1) {
                            adapter.setLoadState(1);
                            loadPage(adapter.getItemType() + 1);
                        }
                    }
                }
            }
        }
    }

    /**
     * 书籍列表回调
     */
    private class BookListCallback extends EmptyObserver {

        /**
         * The page this request was for, used by onBooksLoaded and by the error path.
         */
        private int page;

        public BookListCallback(int page) {
            this.page = page;
        }

        @Override
        public void onNext(Object value) {
            onResponse((NovelResponse<List<BookInfo>>) value);
        }

        public void onResponse(NovelResponse<List<BookInfo>> response) {
            /* 当 Fragment 已经分离的时候不做任何操作; a removed one is no longer added */
            if (isDetached() || !isAdded()) {
                return;
            }
            /* 停止刷新 */
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }

            onBooksLoaded(this.page, response);
        }

        @Override
        public void onError(Throwable e) {
            /* 当 Fragment 已经分离的时候不做任何操作; a removed one is no longer added */
            if (isDetached() || !isAdded()) {
                return;
            }
            /* 停止刷新 */
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // A later page keeps the rows shown, and the next scroll asks for it again.
            if (page > 1) {
                getBookAdapter().setLoadState(0);
                return;
            }
            // The first page shows the no-network page when there is no connection, and the empty
            // page otherwise.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                /* 如果网络不可用的情况 */
                applyNetworkAdapter();
            } else {
                applyEmptyAdapter();
            }
        }
    }

}

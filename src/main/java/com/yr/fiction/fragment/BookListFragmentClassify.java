/*
 * Shows a paged list of books for one category and keeps adding pages as the user scrolls. The
 * category id comes from the arguments and the sort type from the caller. loadBooks turns the pair
 * into a source code for the adapter and requests 20 books per page. BookListCallback sends each
 * result to onBooksLoaded, which records the page as the adapter's item type and sets the load
 * state to 0, 1 or 2. LoadMoreListener reads that page and state to ask for the next page. The
 * loading flag and the request disposable are shared between the request path and the callback, so
 * only one later-page request is in flight at a time.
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

import io.reactivex.disposables.Disposable;

/**
 * 分类书籍页面
 */
public class BookListFragmentClassify extends BookListFragmentBase {

    /**
     * The sort type from the last loadBooks call; loadPage passes it again so later pages keep the
     * same order.
     */
    private int sortType;
    /**
     * Read again from the "id" argument on every loadBooks call. Zero or above is an ordinary
     * category; negative values pick the special lists mapped below.
     */
    private int categoryId;
    /**
     * Set just before a request and cleared first in both callback paths. While it is true,
     * further loadBooks calls still update the adapter but send no request, except a first page,
     * which replaces the request on its way.
     */
    private boolean loading;
    /**
     * Set in onSubscribe to the subscription of the newest request, and disposed before another
     * request is sent.
     */
    private Disposable request;
    private LoadMoreListener scrollListener;

    /**
     * Always the same lazily created listener (see getLoadMoreListener), so one instance is shared.
     */
    @Override
    protected RecyclerView.OnScrollListener getScrollListener() {
        return getLoadMoreListener();
    }

    /**
     * The id is stored under "id", which loadBooks reads back each time.
     */
    public static BookListFragmentClassify newInstance(int itemId) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", itemId);
        BookListFragmentClassify fragment = new BookListFragmentClassify();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Always page 1, so onBooksLoaded replaces the rows instead of appending to them.
        loadPage(1);
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load starts right after the base setup.
        loadData();
    }

    private void loadPage(int page) {
        // Reuses the stored sortType, so the scroll listener only needs to supply the page number.
        loadBooks(page, sortType);
    }

    /**
     * Maps categoryId and type to a source code. For example, category -3 with type 4 gives 402,
     * and category 12 gives 203 whatever the type.
     */
    public void loadBooks(int page, int type) {
        sortType = type;
        /* 如果新建实例的时候有携带参数 */
        Bundle bundle = getArguments();
        if (null != bundle) {
            categoryId = bundle.getInt("id");
        }
        int itemFromID = 0;
        // Types other than 0 and 3 to 7 under -3 and -4, and any negative id not listed, leave the
        // code at 0.
        if (categoryId >= 0) {
            itemFromID = 203;
        } else {
            switch (categoryId) {
                case -1:
                    itemFromID = 201;
                    break;
                case -2:
                    itemFromID = 202;
                    break;
                case -3:
                    switch (type) {
                        case 0:
                        case 3:
                            itemFromID = 401;
                            break;
                        case 4:
                            itemFromID = 402;
                            break;
                        case 5:
                            itemFromID = 403;
                            break;
                        case 6:
                            itemFromID = 404;
                            break;
                        case 7:
                            itemFromID = 405;
                            break;
                        default:

                    }
                    break;
                case -4:
                    switch (type) {
                        case 0:
                        case 3:
                            itemFromID = 411;
                            break;
                        case 4:
                            itemFromID = 412;
                            break;
                        case 5:
                            itemFromID = 413;
                            break;
                        case 6:
                            itemFromID = 414;
                            break;
                        case 7:
                            itemFromID = 415;
                            break;
                        default:

                    }
                    break;
                case -5:
                    itemFromID = 302;
                    break;
                case -6:
                    itemFromID = 303;
                    break;
                case -7:
                    itemFromID = 301;
                    break;
                default:

            }
        }
        // The source code is set before the request, so the rows that come back are shown with it.
        getBookAdapter().setFromSource(itemFromID);
        // State 1 means loading. It is set even when the check below sends no request.
        getBookAdapter().setLoadState(1);
        BookListCallback callback = new BookListCallback(page);
        if (!loading || 1 == page) {
            if (request != null) {
                request.dispose();
            }
            loading = true;
            // The page size of 20 matches the thresholds in onBooksLoaded and LoadMoreListener: a
            // full page means more may follow.
            NovelApi.loadBookList(categoryId, sortType, page,
                    20, callback);
        }
    }

    /**
     * Created on first use and then reused, so the scroll listener is always one instance.
     */
    protected LoadMoreListener getLoadMoreListener() {
        if (scrollListener == null) {
            scrollListener = new LoadMoreListener();
        }
        return scrollListener;
    }

    /* 页面加载事件 */
    private void onBooksLoaded(int page, NovelResponse<List<BookInfo>> response) {
        // The page just received is stored as the item type. LoadMoreListener adds 1 to it to get
        // the next page.
        getBookAdapter().setItemType(page);
        if (response != null && 200 == response.getRet()) {
            List<BookInfo> bookInfoList = response.getData();
            // A full page sets state 0 so scrolling can fetch more. A short page sets 2 and ends
            // paging; for example, page 3 returning 12 books appends them and stops.
            if (bookInfoList != null
                    && 20 <= bookInfoList.size()) {
                getBookAdapter().setLoadState(0);
            } else {
                getBookAdapter().setLoadState(2);
                // An empty or missing first page switches to the empty page and returns before
                // touching the items.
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
            // A failed later page only ends paging and keeps the rows already shown. A failed
            // first page shows the empty page.
            getBookAdapter().setLoadState(2);
            if (1 == page) {
                applyEmptyAdapter();
            }
        }
    }

    /**
     * Loads the next page when the last row comes into view, the list holds at least 20 rows and
     * the state is 0. With 40 rows and the last visible position at 39, it requests page itemType
     * + 1.
     */
    private class LoadMoreListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            BookListAdapter adapter = null;
            // Scrolling during a pull-to-refresh never starts a page load.
            if (mRefreshLayout.isRefreshing()) {
                /* 刷新的时候不做任何操作 */
            } else {
                RecyclerView.Adapter adap = recyclerView.getAdapter();
                // Acts only while the book adapter is attached, not the empty or no-network
                // adapter.
                if (adap != null && adap == getBookAdapter()) {
                    adapter = (BookListAdapter) adap;
                }

                if (adapter != null) {
                    /* 如果列表数量大于一页并且当前状态没有显示完整 */
                    if (20 <= adapter.getItems().size()
                            && adapter.getLoadState() == 0) {
                        // This cast requires the list to use a LinearLayoutManager.
                        LinearLayoutManager layoutManager = (LinearLayoutManager)
                                recyclerView.getLayoutManager();
                        int position = layoutManager.findLastVisibleItemPosition();
                        if (position >= adapter.getItems().size() - 1) {
                            // Setting state 1 before loading makes the check above fail for later
                            // scroll events, so the same page is not asked for twice.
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
         * The page this request was made for; it decides between replacing and appending the rows.
         */
        private int page;

        public BookListCallback(int page) {
            this.page = page;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Kept so that a later first-page load can dispose this request.
            request = d;
        }

        @Override
        public void onNext(Object value) {
            onResponse((NovelResponse<List<BookInfo>>) value);
        }

        public void onResponse(NovelResponse<List<BookInfo>> response) {
            // Cleared before the attached check, so a response that arrives after the fragment is
            // gone does not leave the flag stuck at true.
            loading = false;
            /* 当 Fragment 已经分离的时候不做任何操作; a removed one is no longer added */
            if (isDetached() || !isAdded()) {
                return;
            }
            /* 停止刷新 */
            if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }

            onBooksLoaded(this.page, response);
        }

        @Override
        public void onError(Throwable e) {
            loading = false;
            /* 当 Fragment 已经分离的时候不做任何操作; a removed one is no longer added */
            if (isDetached() || !isAdded()) {
                return;
            }
            /* 停止刷新 */
            if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // A later page keeps the rows shown, and the next scroll asks for it again.
            if (page > 1) {
                getBookAdapter().setLoadState(0);
                return;
            }
            // With no network the no-network page is shown. Otherwise the empty page is shown.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                /* 如果网络不可用的情况 */
                applyNetworkAdapter();
            } else {
                applyEmptyAdapter();
            }
        }
    }

}

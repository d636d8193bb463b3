/*
 * Fragment that shows a book list in a RecyclerView inside a swipe-to-refresh layout, swapping the
 * list's adapter among book, loading, network and empty adapters as subclasses report state. Each
 * apply method replaces the adapter only when a different kind is installed and sets nested
 * scrolling. The book list adds the subclass scroll listener, and the other three remove it.
 * Adapters are created lazily and reused. initData shows the loading adapter and then calls
 * loadData, which a pull-to-refresh also triggers.
 */
package com.yr.fiction.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.yr.fiction.R;
import com.yr.fiction.adapter.BookListAdapter;
import com.yr.fiction.adapter.PagerLoadingAdapter;
import com.yr.fiction.adapter.PagerNetworkAdapter;
import com.yr.fiction.adapter.PagerEmptyAdapter;

public abstract class BookListFragmentBase extends BaseFragmentPlus {
    @BindView(R.id.recycler_view)
    protected RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    protected SwipeRefreshLayout mRefreshLayout;

    private BookListAdapter bookAdapter;
    private PagerLoadingAdapter loadingAdapter;
    private PagerNetworkAdapter networkAdapter;
    private PagerEmptyAdapter emptyAdapter;
    /**
     * Applied by getBookAdapter; nothing in this class assigns it, so it stays true.
     */
    private boolean nestedScrollingEnabled = true;

    @Override
    protected void initView(View view) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // Each pull-to-refresh calls loadData again; nothing in this class stops the refresh
        // spinner.
        mRefreshLayout.setOnRefreshListener(new RefreshListener());
    }

    @Override
    protected void initData() {
        // The loading row is the default presentation and is set before the first load.
        applyLoadingAdapter();

        loadData();
    }

    protected abstract void loadData();

    protected BookListAdapter getBookAdapter() {
        // Created once, so the same instance is reinstalled every time the book list returns.
        if (bookAdapter == null) {
            bookAdapter = new BookListAdapter();
        }

        // The null check lets a subclass fetch the adapter before the views are bound.
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(nestedScrollingEnabled);
        }

        return bookAdapter;
    }

    private PagerLoadingAdapter getLoadingAdapter() {
        if (loadingAdapter == null) {
            loadingAdapter = new PagerLoadingAdapter();
        }

        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(false);
        }

        return loadingAdapter;
    }

    private PagerNetworkAdapter getNetworkAdapter() {
        if (networkAdapter == null) {
            networkAdapter = new PagerNetworkAdapter();
        }

        // Unlike getLoadingAdapter, this has no null check, so it must run after binding.
        mRecyclerView.setNestedScrollingEnabled(false);

        return networkAdapter;
    }

    private PagerEmptyAdapter getEmptyAdapter() {
        if (emptyAdapter == null) {
            emptyAdapter = new PagerEmptyAdapter();
        }

        // As in the network case, mRecyclerView must already be bound or this throws
        // NullPointerException.
        mRecyclerView.setNestedScrollingEnabled(false);

        return emptyAdapter;
    }

    // 子类可重写，默认不提供
    protected RecyclerView.OnScrollListener getScrollListener() {
        // Null means the apply methods add or remove no listener.
        return null;
    }

    protected void applyBookAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();

        // Skipping when a BookListAdapter is already installed keeps the scroll listener from
        // being added twice.
        if (adapter == null || !(adapter instanceof BookListAdapter)) {
            // getBookAdapter runs next and applies nestedScrollingEnabled, so that field's value
            // is the one that holds.
            mRecyclerView.setNestedScrollingEnabled(true);
            mRecyclerView.setAdapter(getBookAdapter());

            RecyclerView.OnScrollListener scrollListener = getScrollListener();
            if (scrollListener != null) {
                mRecyclerView.addOnScrollListener(scrollListener);
            }
        }
    }


    protected void applyLoadingAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PagerLoadingAdapter)) {
            mRecyclerView.setAdapter(getLoadingAdapter());
            mRecyclerView.setNestedScrollingEnabled(false);

            RecyclerView.OnScrollListener scrollListener = getScrollListener();
            // Removal only matches if getScrollListener returns the same instance that was added.
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    protected void applyNetworkAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PagerNetworkAdapter)) {
            // getNetworkAdapter turns nested scrolling off, but the next line turns it back on, so
            // network and empty states scroll nested while loading does not.
            mRecyclerView.setAdapter(getNetworkAdapter());
            mRecyclerView.setNestedScrollingEnabled(true);

            RecyclerView.OnScrollListener scrollListener = getScrollListener();
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    protected void applyEmptyAdapter() {
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter == null || !(adapter instanceof PagerEmptyAdapter)) {
            mRecyclerView.setAdapter(getEmptyAdapter());
            mRecyclerView.setNestedScrollingEnabled(true);

            RecyclerView.OnScrollListener scrollListener = getScrollListener();
            if (scrollListener != null) {
                mRecyclerView.removeOnScrollListener(scrollListener);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        // This layout must contain recycler_view and refresh_layout, or the generated binding
        // throws.
        return R.layout.fragment_book_list;
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Refresh reuses the first-load path but does not reapply the loading adapter.
            loadData();
        }
    }
}

/*
 * Shows a single, unpaged ranking list chosen by a rank type string from the arguments. loadData
 * passes the type to NovelApi.searchBooks. RankingCallback then shows the books, the empty page or
 * the no-network page. The load state is set to 2 whenever books arrive, so no further pages are
 * ever requested.
 */
package com.yr.fiction.fragment;

import android.os.Bundle;

import com.yr.fiction.api.NovelApi;
import com.yr.fiction.bean.data.BookInfo;
import com.yr.fiction.bean.response.NovelResponse;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.fiction.utils.NetworkUtils;

import java.util.List;

/**
 * 排行书籍页面
 */
public class BookListFragmentRanking extends BookListFragmentBase {

    /**
     * The rank type is stored under "type", and loadData reads it back.
     */
    public static BookListFragmentRanking newInstance(String rankType) {
        Bundle bundle = new Bundle();
        bundle.putString("type", rankType);
        BookListFragmentRanking fragment = new BookListFragmentRanking();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void loadData() {
        // Relies on the arguments set by newInstance.
        Bundle bundle = getArguments();
        String type = bundle.getString("type");
        /* 请求网络数据 */
        NovelApi.searchBooks(type, new RankingCallback());
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * 排行书籍回调
     */
    private class RankingCallback extends EmptyObserver {
        @Override
        public void onNext(Object value) {
            onResponse((NovelResponse<List<BookInfo>>) value);
        }

        public void onResponse(NovelResponse<List<BookInfo>> response) {
            /* 当 Fragment 已经分离的时候不做任何操作 */
            if (isDetached()) {
                return;
            }
            /* 停止刷新 */
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            /* 判断是否加载成功 */
            if (response != null && 200 == response.getRet()) {
                List<BookInfo> bookInfoList = response.getData();
                // An empty or missing list shows the empty page, the same as a non-200 or null
                // response.
                if (bookInfoList != null && bookInfoList.size() > 0) {
                    // State 2 because the whole ranking arrives in one response and there is
                    // nothing more to page.
                    getBookAdapter().setLoadState(2);
                    getBookAdapter().setItems(bookInfoList);
                    applyBookAdapter();
                } else {
                    applyEmptyAdapter();
                }
            } else {
                applyEmptyAdapter();
            }
        }

        @Override
        public void onError(Throwable e) {
            /* 当 Fragment 已经分离的时候不做任何操作 */
            if (isDetached()) {
                return;
            }
            /* 停止刷新 */
            if (mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            // With no network the no-network page is shown, otherwise the empty page.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                /* 如果网络不可用的情况 */
                applyNetworkAdapter();
            } else {
                applyEmptyAdapter();
            }
        }
    }

}

/*
 * Lists the user's expense records in pages through the base item-list fragment, fetching from the
 * record service on an IO thread and handling results on the main thread. refreshData reads the
 * type argument and asks for page 1, while loadPage asks for later pages with the last type read,
 * which is 0 before any refresh. The loading flag drops any request made while another is in
 * flight. Each outcome then shows the empty, no-network or item adapter.
 */
package com.yr.fiction.fragment;

import android.os.Bundle;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.adapter.RechargeAdapter;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.RechargeInfo;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Fragment：消费记录
 */
public class ExpenseFragment extends BaseItemListFragment<RechargeAdapter> {

    /**
     * Record type sent with each request and passed to the adapter before results are shown.
     */
    private int type;
    /**
     * 是否正在请求数据
     */
    private boolean loading;

    public static ExpenseFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        ExpenseFragment fragment = new ExpenseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void refreshData() {
        if (null != getArguments()) {
            type = getArguments().getInt("type");
        }
        requestRecords(1);
    }

    @Override
    protected void loadPage(final int page) {
        requestRecords(page);
    }

    @Override
    protected Class getAdapterClass() {
        return RechargeAdapter.class;
    }

    @Override
    public int getHeaderImage() {
        return R.drawable.empty_recharge;
    }

    @Override
    public String getTitle() {
        return "暂时没有消费记录";
    }

    /**
     * 请求记录列表
     */
    private void requestRecords(final int page) {
        // Without a logged-in user no request is sent. The spinner stops and the empty
        // page is shown.
        if (null == AppContext.getInstance().getUserInfo()) {
            if (null != mRefreshLayout && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            switchToEmptyAdapter();
            return;
        }
        // A call made while a request is pending is dropped, not queued.
        if (loading) {
            return;
        }
        // Cleared only in onError and onResult, the two ways this request ends.
        loading = true;

        // Both tabs list purchases: type 2 chapters, type 3 whole books.
        ApiManager.getInstance().getRecordService().getExpenseRecords(page, type)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResult<List<RechargeInfo>>>() {
                    @Override
                    public void onSubscribe(final Disposable d) {
                    }

                    @Override
                    public void onNext(final BaseResult<List<RechargeInfo>> baseResult) {
                        onResult(baseResult);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(final Throwable e) {
                        e.printStackTrace();
                        loading = false;
                        if (null != mRefreshLayout &&
                                mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }

                        // When offline, the no-network page is shown; any other error shows the
                        // empty page.
                        if(!NetworkUtils.isNetworkAvailable(context)){
                            switchToNetworkAdapter();
                            return;
                        }

                        switchToEmptyAdapter();
                    }

                    void onResult(final BaseResult<List<RechargeInfo>> baseResult) {
                        loading = false;
                        if (null != mRefreshLayout &&
                                mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.setRefreshing(false);
                        }
                        handleResult(page, baseResult);
                    }
                });
    }

    private void handleResult(final int page, BaseResult<List<RechargeInfo>> baseResult) {
        getItemAdapter().setType(type);

        // An absent or failed result marks that no more pages follow. Only page 1 then switches to
        // the empty page, so a failed later page keeps the list already shown.
        if (null == baseResult || !baseResult.checkParams()) {
            getItemAdapter().setLoadState(2);
            if (1 == page) {
                switchToEmptyAdapter();
            }
            return;
        }

        List<RechargeInfo> items = baseResult.getData();
        // Fewer than 20 items counts as the last page: page 1 with 20 items leaves loading open,
        // and page 2 with 7 appends them and stops further loads.
        if (null == items || 20 > items.size()) {
            // 没有更多数据啦
            getItemAdapter().setLoadState(2);
            // Only an empty first page shows the empty page; an empty later page appends nothing
            // and still shows the item list.
            if (1 == page && (null == items || 0 >= items.size())) {
                // 刷新没有数据就显示基础提示列表
                switchToEmptyAdapter();
                return;
            }
        } else {
            getItemAdapter().setLoadState(0);
        }

        // Page 1 replaces the items and later pages append to them.
        if (1 == page) {
            getItemAdapter().setItems(items);
        } else {
            getItemAdapter().addItems(items);
        }

        // 都加载了数据，不管刷新还是加载更多，都应该把当前的内容列表重现出来
        switchToItemAdapter();
    }
}

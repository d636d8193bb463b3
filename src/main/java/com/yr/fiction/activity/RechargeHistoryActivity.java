package com.yr.fiction.activity;

import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.adapter.RechargeAdapter;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.RechargeInfo;
import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.utils.NetworkUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Description: 充值记录
 */

public class RechargeHistoryActivity extends BaseItemListActivity<RechargeAdapter> {

    /**
     * Blocks a second request while one is in flight. It is cleared in onNext and onError.
     */
    private boolean loading;

    @Override
    protected void loadData() {
        // A fresh load always starts at page 1, which replaces the list.
        loadRecharges(1);
    }
    @Override
    protected void initAdapter() {

    }

    @Override
    protected void loadPage(int page) {
        loadRecharges(page);
    }

    @Override
    protected Class getAdapterClass() {
        return RechargeAdapter.class;
    }

    @Override
    protected String getTitleText() {
        return "充值记录";
    }

    @Override
    public int getHeaderImage() {
        return R.drawable.empty_recharge;
    }

    @Override
    public String getHeaderTitle() {
        return "暂时没有充值记录";
    }

    private void loadRecharges(final int pageNum) {
        // With no user info no request is made: the refresh spinner is stopped and the empty
        // page is shown.
        if (AppContext.getInstance().getUserInfo() == null) {
            if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                mRefreshLayout.setRefreshing(false);
            }
            useEmptyAdapter();
            return;
        }
        if (loading) {
            return;
        }
        loading = true;

        ApiManager.getInstance().getRecordService().getRechargeRecords(pageNum)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<BaseResult<List<RechargeInfo>>>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(BaseResult<List<RechargeInfo>> result) {
                loading = false;
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                handleResult(result);
            }

            public void handleResult(BaseResult<List<RechargeInfo>> result) {
                handleRecharges(pageNum, result);
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                loading = false;
                if (mRefreshLayout != null && mRefreshLayout.isRefreshing()) {
                    mRefreshLayout.setRefreshing(false);
                }
                // Errors while offline show the no-network page; any other error shows the empty
                // page.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    useNetworkAdapter();
                    return;
                }
                useEmptyAdapter();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private void handleRecharges(int pageNum, BaseResult<List<RechargeInfo>> results) {
        if (results == null || !results.checkParams()) {
            // A failed page stops further paging. Only a failed first page switches to the empty
            // page; later failures keep the rows already loaded.
            getItemAdapter().setLoadState(2);
            if (1 == pageNum) {
                useEmptyAdapter();
            }
            return;
        }
        List<RechargeInfo> resultList = results.getData();

        // a full page of 20 means more may follow
        if (resultList != null && 20 <= resultList.size()) {
            // For example, 20 rows gives state 0 and paging continues, while 7 rows gives state 2.
            getItemAdapter().setLoadState(0);
        } else {
            getItemAdapter().setLoadState(2);
            // A missing or empty first page switches to the empty page instead of showing an
            // empty list.
            if (1 == pageNum && (resultList == null || resultList.size() <= 0)) {
                useEmptyAdapter();
                return;
            }
        }
        // Page 1 replaces the data; later pages append to it.
        if (1 == pageNum) {
            ((RechargeAdapter) getItemAdapter()).setItems(resultList);
        } else {
            ((RechargeAdapter) getItemAdapter()).addItems(resultList);
        }
        useItemAdapter();
    }

}

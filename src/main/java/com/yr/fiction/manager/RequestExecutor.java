/*
 * Runs screen requests on the IO pool and delivers answers to the caller's observer on the main
 * thread, so the observer may update views.
 */
package com.yr.fiction.manager;

import com.yr.fiction.AppContext;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.result.FirstOpenResult;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests made on behalf of a screen, answered on the main thread.
 */
public class RequestExecutor {

    /**
     * Asks for the first-run shelf and guide books for the sex chosen ("sp_key_sex_type").
     */
    public static void requestFirstOpen(Observer<BaseResult<FirstOpenResult>> observer) {
        // The sex setting defaults to 1 when unset, and the request goes out on every call, with
        // no caching.
        ApiManager.getInstance().getUserApi().firstOpen(AppContext.get("sp_key_sex_type", 1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}

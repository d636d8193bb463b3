/*
 * Fetches the app configuration from ConfigService on demand. Each call builds the request afresh
 * and returns it unsubscribed, wrapped in BaseResult.
 */
package com.yr.fiction.api.impl;

import com.yr.fiction.manager.ApiManager;
import com.yr.fiction.api.retrofit.ConfigService;
import com.yr.fiction.api.rx.ConfigApi;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ConfigInfo;

import io.reactivex.Observable;

/**
 * ConfigApi over ConfigService.
 */
public class ConfigApiImpl implements ConfigApi {

    @Override
    public Observable<BaseResult<ConfigInfo>> getConfigInfo() {
        return ApiManager.getInstance().create(ConfigService.class).loadConfig();
    }
}

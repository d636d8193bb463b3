/*
 * A single Retrofit POST to api/config with no fields, returning the client's ConfigInfo wrapped
 * in a BaseResult.
 */
package com.yr.fiction.api.retrofit;

import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ConfigInfo;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface ConfigService {

    /**
     * HTTP初始化
     *
     * @return ConfigInfo
     */
    @POST("api/config")
    Observable<BaseResult<ConfigInfo>> loadConfig();

}

/*
 * Rx contract for fetching the client's ConfigInfo, with the same return type as
 * ConfigService.loadConfig.
 */
package com.yr.fiction.api.rx;

import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ConfigInfo;

import io.reactivex.Observable;

public interface ConfigApi {

    /**
     * 初始化HTTP客户端信息
     */
    Observable<BaseResult<ConfigInfo>> getConfigInfo();

}

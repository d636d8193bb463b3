package com.yf.ads.ad.nativ;

import android.app.Activity;

import com.yf.ads.comm.model.AdResponse;

/**
 * 原生模板广告插件要实现的接口
 */
public interface NativeExpressPlugin {
    /**
     * 加载广告
     *
     * @param activity 当前Activity
     * @param listener 广告回调
     * @param response 广告数据
     * @param adSize   请求的广告大小信息
     */
    void loadAd(Activity activity, NativeExpressAdListener listener, AdResponse response, AdSize adSize);
}

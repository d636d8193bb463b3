package com.yf.ads.ad.nativ;

import android.app.Activity;

import com.yf.ads.ad.factory.RefreshListener;
import com.yf.ads.ad.util.Logger;
import com.yf.ads.ad.util.StringUtils;
import com.yf.ads.comm.manager.AdManager;

/**
 * 原生模板广告的加载入口，构造时完成初始化，调用loadAds拉取广告
 */
public class NativeExpressLoader {
    private RefreshListener refreshListener;
    private NativeExpressAdListener listener;

    public NativeExpressLoader(final Activity activity, final String appId, final String positionId, final AdSize adSize, final NativeExpressAdListener listener) {
        // All four arguments are required; if any is missing, error -2 goes to the listener and no
        // plugin is created. loadAds reports to the listener as well.
        this.listener = listener;
        if (activity != null && !StringUtils.isEmpty(appId) && !StringUtils.isEmpty(positionId) && listener != null) {
            boolean isInitSuccess = AdManager.getInstance().init(activity, appId); //初始化权限
            if (isInitSuccess) {
                try {
                    // A failure here is only logged; the refresh listener stays null and the error shows
                    // up later as -2 from loadAds.
                    refreshListener = AdManager.getInstance().getAdProvider().getPluginFactory().createLoader(activity, appId, positionId, adSize, 4, listener);
                } catch (Throwable e) {
                    Logger.logErrorMessage("Exception while init Banner plugin" + e);
                }
            } else {
                listener.onAdError(new NativeAdError(-1, "权限缺少"));
            }
        } else if (listener != null) {
            listener.onAdError(new NativeAdError(-2, "初始化失败"));
        }
    }

    /**
     * 按条数拉取广告，结果通过回调返回
     *
     * @param count 广告下载的条数
     */
    public void loadAds(int count) {
        // count is checked first, so a count below 1 reports -5 even if initialization failed.
        if (count > 0) {
            if (refreshListener != null) {
                refreshListener.onRefresh(count);
            } else {
                listener.onAdError(new NativeAdError(-2, "初始化失败"));
            }
        } else {
            listener.onAdError(new NativeAdError(-5, "下载广告条数至少为1"));
        }
    }
}

package com.yf.ads.ad.nativ;

import java.util.List;

/**
 * 广告的回调接口指定
 */

public interface NativeExpressAdListener {
    /**
     * 返回单个广告
     * @param adView ad
     */
    void onAdReceived(NativeExpress57ADView adView);


    /**
     * 广告错误回调
     */
    void onAdError(NativeAdError error);

    /**
     * 广告加载回调
     */
    void onAdsLoaded(List<NativeExpress57ADView> adViews);

    /**
     * 广告点击回调
     */
    void onAdClicked(NativeExpress57ADView adView);


    /**
     * 广告关闭按钮的处理回调
     */
    void onLogoClicked(NativeExpress57ADView adView);

    /**
     * 广告打开回调
     */
    void onAdOpened(NativeExpress57ADView adView);

}

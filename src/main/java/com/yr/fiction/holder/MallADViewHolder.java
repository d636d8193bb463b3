/*
 * Bookstore list row that hosts one native express ad. The constructor stores the activity and
 * calls loadAd at once; loadAd reads the bookstore AdInfo from the app configuration and, based on
 * its from value, requests an ad through either NativeExpressLoader or NativeExpressAD. Both paths
 * size the mRlAd container from the screen width before the request. The ad view is added, and the
 * container made visible, only in the load callback. Failure callbacks are empty, so the container
 * stays as it was.
 */
package com.yr.fiction.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yf.ads.ad.nativ.NativeAdError;
import com.yf.ads.ad.nativ.AdSize;
import com.yf.ads.ad.nativ.NativeExpress57ADView;
import com.yf.ads.ad.nativ.NativeExpressAdListener;
import com.yf.ads.ad.nativ.NativeExpressLoader;
import com.yr.fiction.AppContext;
import com.yr.fiction.R;
import com.yr.fiction.bean.AdInfo;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.utils.DeviceUtils;
import com.yr.fiction.utils.StringUtils;

import java.util.List;

/**
 * 书城界面 广告控件
 */
public class MallADViewHolder extends BaseViewHolder{

    @BindView(R.id.rl_ad)
    RelativeLayout mRlAd;

    /**
     * Both request paths need this for the request and for the screen size; loadAd does nothing
     * when it is null.
     */
    private Activity activity;
    /**
     * Kept in a field after the request, whereas the NativeExpressLoader path uses only a local.
     */
    private NativeExpressAD nativeExpressAd;

    public MallADViewHolder(Activity activity, ViewGroup parent) {
        super(parent, R.layout.qy_item_mall_advertisement);
        this.activity = activity;
        // Whenever a configuration is present, loadAd resizes mRlAd, so the field must already be
        // non-null when the constructor reaches this call.
        loadAd();
    }

    public void loadAd(){
        ConfigInfo configInfo = AppContext.getInstance().getConfigInfo();
        // A missing level anywhere in the configuration ends loading silently and leaves the
        // container untouched.
        if (configInfo == null || configInfo.getAdConfigInfo() == null || configInfo.getAdConfigInfo().getBookstore() == null) return;
        AdInfo adInfo = configInfo.getAdConfigInfo().getBookstore();
        if (adInfo == null || activity == null) return;
        // A from value of 2 selects NativeExpressLoader; every other value falls through to
        // NativeExpressAD.
        if (adInfo.getFrom() == 2){
            String appId = "YOUR_YF_APP_ID";
            String placementId = "YOUR_YF_PLACEMENT_ID";
            // Configured ids replace the defaults only when they are non-empty.
            if (!StringUtils.isEmpty(adInfo.getAppId())) appId = adInfo.getAppId();
            if (!StringUtils.isEmpty(adInfo.getpId())) placementId = adInfo.getpId();
            // Ad width is the screen width minus 24dp, and the height is 9/16 of that. For a
            // 1080px screen where 24dp is 72px, the width is 1008 and the height 567.
            int width = DeviceUtils.getScreenWidth(activity) - DeviceUtils.dpToPx(activity, 24.0F);
            ViewGroup.LayoutParams layoutParams = mRlAd.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (width * 0.5625F);
            mRlAd.setLayoutParams(layoutParams);
            // Both sizes are converted from pixels to dp before going to the SDK size class.
            AdSize adSize = new AdSize(DeviceUtils.pxToDp(activity, width), DeviceUtils.pxToDp(activity, layoutParams.height));
            NativeExpressLoader loader = new NativeExpressLoader(activity, appId, placementId, adSize, new NativeExpressAdListener() {
                @Override
                public void onAdError(NativeAdError adError) {

                }

                @Override
                public void onAdsLoaded(List<NativeExpress57ADView> list) {
                    // Only the first delivered view is used; an empty or null list leaves the
                    // container unchanged.
                    if (list == null || list.size() <= 0) return;
                    NativeExpress57ADView adview = list.get(0);
                    if (adview != null){
                        mRlAd.setVisibility(View.VISIBLE);
                        mRlAd.addView(adview);
                    }
                }

                @Override
                public void onAdReceived(NativeExpress57ADView nativeExpress57ADView) {

                }

                @Override
                public void onAdClicked(NativeExpress57ADView nativeExpress57ADView) {

                }

                @Override
                public void onLogoClicked(NativeExpress57ADView nativeExpress57ADView) {

                }

                @Override
                public void onAdOpened(NativeExpress57ADView nativeExpress57ADView) {

                }
            });
            // Starts the request; results arrive in onAdsLoaded or onAdError.
            loader.loadAds(1);
        }else {
            String appId = "YOUR_GDT_APP_ID";
            String placementId = "YOUR_GDT_PLACEMENT_ID";
            if (!StringUtils.isEmpty(adInfo.getAppId())) appId = adInfo.getAppId();
            if (!StringUtils.isEmpty(adInfo.getpId())) placementId = adInfo.getpId();
            int width = DeviceUtils.getScreenWidth(activity) - DeviceUtils.dpToPx(activity, 24.0F);
            int height = (int) (width * 0.5625F);
            ViewGroup.LayoutParams layoutParams = mRlAd.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Unlike the other branch, the container is 50 pixels taller than the ad height. With
            // the 1008-pixel width above, it becomes 617.
            layoutParams.height = height + 50;
            mRlAd.setLayoutParams(layoutParams);
            ADSize adSize = new ADSize(DeviceUtils.pxToDp(activity, width), DeviceUtils.pxToDp(activity, height));//adSize决定广告最终尺寸
            nativeExpressAd = new NativeExpressAD(activity, adSize, appId, placementId, new NativeExpressAD.NativeExpressADListener() {
                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    if (list == null || list.size() <= 0) return;
                    NativeExpressADView adView = list.get(0);
                    if (adView != null){
                        mRlAd.setVisibility(View.VISIBLE);
                        mRlAd.addView(adView);
                        // render() is called on this view after it is attached. The
                        // NativeExpressLoader path adds its view without such a call.
                        adView.render();
                    }
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                }
            });
            nativeExpressAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true) //自动播放时为静音
                    .build());
            // The request starts after the video options are set, so they are in place when the ad
            // is loaded.
            nativeExpressAd.loadAD(1);
        }
    }

}

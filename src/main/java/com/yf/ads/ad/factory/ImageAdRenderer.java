/*
 * Shows an image ad from the first item of a fetched response inside a container, then runs a
 * countdown that reports progress and completion to an AdListener. The createAd overloads build a
 * ViewAdFetcher and register this renderer on it, and load or loadWithView take the fetched
 * AdResponse. Both render paths follow the same steps: they make a tap on the container open the
 * ad and build the image and badge views on the UI thread. They then load the bitmap
 * asynchronously, and only once it arrives do they call onShow and start the timer. The
 * countDownTimer, showReported and imageView fields are shared by every load on one instance.
 */
package com.yf.ads.ad.factory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.yf.ads.R;
import com.yf.ads.ad.fetch.ViewAdFetcher;
import com.yf.ads.ad.loader.AdListener;
import com.yf.ads.ad.loader.AdRequester;
import com.yf.ads.ad.util.ApkDownloader;
import com.yf.ads.ad.util.ClickThrottle;
import com.yf.ads.ad.util.NetworkUtils;
import com.yf.ads.ad.util.ScreenUtils;
import com.yf.ads.ad.util.StringUtils;
import com.yf.ads.comm.tracking.ClickTracker;
import com.yf.ads.comm.base.BaseCallback;
import com.yf.ads.comm.base.WebViewActivity;
import com.yf.ads.comm.model.AdItem;
import com.yf.ads.comm.model.AdResponse;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class ImageAdRenderer implements AdRequester{

    private ImageView imageView;
    /**
     * Never reset, so one renderer reports at most one impression across all its loads.
     */
    private boolean showReported = false;
    /**
     * The ad's countdown; a tap on the ad or on the skip view ends it.
     */
    private CountDownTimer countDownTimer;


    /**
     * Same as the other overload, but also hands the fetcher a customize view.
     */
    public BaseCallback createAd(Activity context, FrameLayout container, View customize,String source,String channel, AdListener listener,int screen) {
        ViewAdFetcher viewAdFetcher = new ViewAdFetcher(context, container,customize,source,channel,listener,screen);
        viewAdFetcher.setRenderer(this);
        return viewAdFetcher;
    }

    public BaseCallback createAd(Activity context, FrameLayout container,String source,String channel, AdListener listener,int screen){
        ViewAdFetcher viewAdFetcher = new ViewAdFetcher(context, container,source,channel,listener,screen);
        viewAdFetcher.setRenderer(this);
        return viewAdFetcher;
    }

    @Override
    public void load(final Activity activity, AdResponse response, final AdListener listener, final FrameLayout container) {

        // Only the first item is ever read; an empty item list makes every get(0) throw
        // IndexOutOfBoundsException.
        final List<AdItem> items = response.getItems();
        response.getConfig();
        // The whole container is the tap target. Taps flagged by ClickThrottle, or made while
        // offline, do nothing. Otherwise a click is tracked and the countdown is stopped, so
        // onFinish and onSuccess never fire; onClose is sent and the ad is opened.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isRapidClick() && NetworkUtils.isConnected(activity)){
                    new ClickTracker(activity,items.get(0).getImage().getId(),items.get(0).getAdId(),items.get(0).getPositionId(),"click");
                    // The timer exists only after the image has loaded, so an early tap finds it
                    // null.
                    if(countDownTimer != null){
                        countDownTimer.cancel();
                    }
                    if(listener!=null){
                        listener.onClose();
                    }
                    // An ad with a download address downloads its app; any other opens its page.
                    if(!StringUtils.isUrl(items.get(0).getDownloadUrl())){
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", items.get(0).getLinkUrl());
                        activity.startActivity(intent);
                    } else {
                        ApkDownloader.download(items.get(0).getDownloadUrl(),activity,items.get(0).getTitle(),items.get(0).getPackageName());
                    }
                }
            }
        });
        // View work runs on the UI thread whichever thread load is called from; when offline
        // nothing is added and the listener hears nothing.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(NetworkUtils.isConnected(activity)){
                    final ImageView mainView = new ImageView(activity);
                    mainView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Badge drawn over the ad in the bottom-right corner.
                    final ImageView subView = new ImageView(activity);

                    //set relative position of subView
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,              //width
                            FrameLayout.LayoutParams.WRAP_CONTENT               //height
                    );
                    //subView position:Right Bottom
                    lp.gravity = Gravity.RIGHT|Gravity.BOTTOM;

                    // The item's width and height become the target size the image loader decodes
                    // to.
                    int width = Integer.valueOf(items.get(0).getImage().getWidth());
                    int height = Integer.valueOf(items.get(0).getImage().getHeight());
                    ImageSize imageSize = new ImageSize(width,height);
                    subView.setLayoutParams(lp);
                    subView.setImageResource(R.drawable.ads_icon_advertisement);
                    // Only a successful load shows the ad and starts the timer; if loading fails,
                    // the container keeps an empty image view plus the badge and no listener call
                    // follows.
                    ImageLoader.getInstance().loadImage(items.get(0).getImage().getUrl(), imageSize,new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            // mainView is a final local, so each load's callback paints its own
                            // view.
                            mainView.setImageBitmap(loadedImage);
                            if(listener!=null){
                                listener.onShow();
                            }
                            // Ticks every 30 ms for the item's duration. For a 5000 ms duration,
                            // onProgress runs about every 30 ms starting near 5000. The show event
                            // is tracked on the first tick at or under 2000, and onFinish follows
                            // at zero.
                            countDownTimer = new CountDownTimer(items.get(0).getDuration(), 30) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The screen that shows the ad is closing: the ad ends with it.
                                    if (activity.isFinishing()) {
                                        cancel();
                                        return;
                                    }
                                    if (millisUntilFinished > 0) {
                                        if(listener!=null){
                                            listener.onProgress(millisUntilFinished);
                                        }
                                    }
                                    // report the impression once, near the end of the countdown
                                    if(millisUntilFinished<=2000 && !showReported){
                                        new ClickTracker(activity,items.get(0).getImage().getId(),items.get(0).getAdId(),items.get(0).getPositionId(),"show");
                                        showReported = true;
                                    }
                                }
                                @Override
                                public void onFinish() {
                                    // onProgress(0) is sent here because ticks only report values
                                    // above zero.
                                    if(listener != null){
                                        listener.onProgress(0);
                                        listener.onSuccess();
                                    }
                                }
                            }.start();
                        }
                    });
                    // Removing old children drops any earlier ad; the badge is added last, so it
                    // draws above the image.
                    container.removeAllViews();
                    container.addView(mainView);
                    container.addView(subView);
                }
            }
        });
    }

    /**
     * Same flow as load, but with a skip view and a fixed 9:16 layout; the image is loaded at its
     * own size and kept in the imageView field.
     */
    @Override
    public void loadWithView(final Activity activity, AdResponse response, final AdListener listener, final FrameLayout container, View customize) {

        final List<AdItem> items = response.getItems();
        response.getConfig();
        // Tapping the customize view skips the ad: the countdown stops and onSuccess is sent at
        // once. There is no onClose, no tracked click and no final onProgress(0).
        customize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null until the image has loaded, so a skip before then only sends onSuccess, and
                // the countdown still starts when the image later arrives.
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                if(listener != null){
                    listener.onSuccess();
                }
            }
        });
        // Same tap handling as in load, so a tap on the ad itself ends with onClose rather than
        // onSuccess.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isRapidClick() && NetworkUtils.isConnected(activity)){
                    new ClickTracker(activity,items.get(0).getImage().getId(),items.get(0).getAdId(),items.get(0).getPositionId(),"click");
                    if(countDownTimer != null){
                        countDownTimer.cancel();
                    }
                    if(listener!=null){
                        listener.onClose();
                    }
                    // An ad with a download address downloads its app; any other opens its page.
                    if(!StringUtils.isUrl(items.get(0).getDownloadUrl())){
                        Intent intent = new Intent(activity, WebViewActivity.class);
                        intent.putExtra("url", items.get(0).getLinkUrl());
                        activity.startActivity(intent);
                    } else {
                        ApkDownloader.download(items.get(0).getDownloadUrl(),activity,items.get(0).getTitle(),items.get(0).getPackageName());
                    }
                }
            }
        });
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(NetworkUtils.isConnected(activity)){
                    // The load callback reads this field when the image arrives, not when it was
                    // requested.
                    imageView = new ImageView(activity);
                    final ImageView subView = new ImageView(activity);

                    //set relative position of subView
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,              //width
                            FrameLayout.LayoutParams.WRAP_CONTENT               //height
                    );
                    //subView position:Right Bottom
                    lp.gravity = Gravity.RIGHT|Gravity.BOTTOM;
                    subView.setLayoutParams(lp);
                    subView.setImageResource(R.drawable.ads_icon_advertisement);
                    // Loaded without a target size, unlike load.
                    ImageLoader.getInstance().loadImage(items.get(0).getImage().getUrl(),new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            imageView.setImageBitmap(loadedImage);
                            if(listener!=null){
                                listener.onShow();
                            }
                            // Same countdown as in load, sharing the countDownTimer and
                            // showReported fields.
                            countDownTimer = new CountDownTimer(items.get(0).getDuration(), 30) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The screen that shows the ad is closing: the ad ends with it.
                                    if (activity.isFinishing()) {
                                        cancel();
                                        return;
                                    }
                                    if (millisUntilFinished > 0) {
                                        if(listener!=null){
                                            listener.onProgress(millisUntilFinished);
                                        }
                                    }
                                    // report the impression once, near the end of the countdown
                                    if(millisUntilFinished<=2000 && !showReported){
                                        new ClickTracker(activity,items.get(0).getImage().getId(),items.get(0).getAdId(),items.get(0).getPositionId(),"show");
                                        showReported = true;
                                    }
                                }
                                @Override
                                public void onFinish() {
                                    if(listener != null){
                                        listener.onProgress(0);
                                        listener.onSuccess();
                                    }
                                }
                            }.start();
                        }
                    });
                    // The sizing below relies on these addView calls giving imageView its
                    // FrameLayout params, which a new view lacks.
                    container.removeAllViews();
                    container.addView(imageView);
                    container.addView(subView);
                    // full screen width with a 9:16 portrait ratio
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)imageView.getLayoutParams();
                    int width = ScreenUtils.getScreenWidth(activity);
                    layoutParams.width = width;
                    // Example: a 1080 px wide screen gives 1080 * 16 / 9 = 1920 px tall; the cast
                    // truncates any fraction, so 1000 gives 1777.
                    layoutParams.height = (int)((double)width*16/9);
                    imageView.setLayoutParams(layoutParams);
                }
            }
        });
    }
}

/*
 * Turns a fetched response into native express ad views and hands them to a listener in one batch.
 * createAd builds a NativeAdFetcher registered with this provider. loadAd builds one
 * NativeExpress57ADView per response item with the shared size, listener and config.
 */
package com.yf.ads.ad.factory;

import android.app.Activity;

import com.yf.ads.ad.fetch.NativeAdFetcher;
import com.yf.ads.ad.nativ.AdSize;
import com.yf.ads.ad.nativ.NativeExpress57ADView;
import com.yf.ads.ad.nativ.NativeExpressAdListener;
import com.yf.ads.ad.nativ.NativeExpressPlugin;
import com.yf.ads.comm.base.BaseCallback;
import com.yf.ads.comm.model.AdResponse;

import java.util.ArrayList;

public class NativeExpressAdProvider implements NativeExpressPlugin{

    public BaseCallback createAd(Activity context, NativeExpressAdListener listener, String source, String channel, AdSize adSize, int num, int screen) {
        NativeAdFetcher nativeExpressAdFetcher = new NativeAdFetcher(context,listener,source,channel,adSize,num,screen);
        nativeExpressAdFetcher.setRenderer(this);
        return nativeExpressAdFetcher;
    }

    @Override
    public void loadAd(Activity context, NativeExpressAdListener listener, AdResponse adResponse, AdSize adSize) {
        ArrayList<NativeExpress57ADView> adObjects = new ArrayList<>();
        // each view adds itself to adObjects
        for(int i=0;i<adResponse.getItems().size();i++){
            new NativeExpress57ADView(context,adSize,adResponse.getItems().get(i),listener,adObjects,adResponse.getConfig());
        }


        // The list goes out even when the response had no items; with a null listener the views
        // are built and no one is told.
        if(listener != null){
            listener.onAdsLoaded(adObjects);
        }
    }
}

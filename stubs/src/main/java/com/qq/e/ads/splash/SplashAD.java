// Stand-in for the Tencent GDT ad SDK (com.qq.e), which no registry serves. There is no ad network
// here: every request answers "no ad" on the main thread, as the SDK reports a failed fetch.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final int NO_AD = 5004;

    /**
     * Shows nothing and ignores fetchDelay, which the SDK takes as its fetch timeout.
     */
    public SplashAD(Activity activity, ViewGroup container, View skipContainer, String appId, String posId,
                    final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(new AdError(NO_AD, "no ad"));
            }
        });
    }
}

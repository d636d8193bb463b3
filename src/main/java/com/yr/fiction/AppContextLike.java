/*
 * Application delegate that Tinker's loader runs in place of a plain Application, adding crash
 * reporting and patch-based hot updates to process startup. The loader first calls
 * onBaseContextAttached, which installs MultiDex and then Tinker through Bugly's Beta module. It
 * later calls onCreate, which starts Bugly against the real Application returned by
 * getApplication().
 */
package com.yr.fiction;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;

import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class AppContextLike extends DefaultApplicationLike {
    public static final String TAG = "Tinker.SampleApplicationLike";
    public AppContextLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs after super.onCreate so the delegate's own startup has finished first; the last
        // argument is Bugly's debug flag, here off.
        Bugly.init(getApplication(), "YOUR_BUGLY_APP_ID", false);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex is installed before Beta.installTinker so that classes in secondary dex files
        // can be loaded while Tinker sets itself up.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        // Lets code that holds only this delegate register activity lifecycle callbacks on the
        // underlying Application.
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }
}

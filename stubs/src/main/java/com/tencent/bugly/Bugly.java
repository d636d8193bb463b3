// Stand-in for Tencent Bugly (crash reporting and upgrades), which no registry serves. There is no
// report server here: init only records that it ran.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    private static boolean initialized;

    public static void init(Context context, String appId, boolean debug) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}

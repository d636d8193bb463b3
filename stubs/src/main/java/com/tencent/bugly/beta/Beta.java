// Stand-in for Tencent Bugly's Beta (upgrades and the Tinker hot-fix hook), which no registry serves.
// There is no patch server here, so no patch is ever installed.
package com.tencent.bugly.beta;

import com.tencent.tinker.loader.app.DefaultApplicationLike;

public class Beta {
    public static void installTinker(DefaultApplicationLike applicationLike) {
    }
}

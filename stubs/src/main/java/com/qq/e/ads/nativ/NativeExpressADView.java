// Stand-in for the Tencent GDT ad SDK (com.qq.e): the view of a loaded native ad. The stand-in never
// loads one, so this exists only for the app's listener signatures.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    public NativeExpressADView(Context context) {
        super(context);
    }

    /**
     * Empty, so no render callback ever fires.
     */
    public void render() {
    }

    public void destroy() {
    }
}

/*
 * Sends a close action for a native ad view. Nothing is reported when the view has no item or
 * creative, or when its context is not an Activity.
 */
package com.yf.ads.ad.util;

import android.app.Activity;

import com.yf.ads.ad.nativ.NativeExpress57ADView;
import com.yf.ads.comm.model.AdItem;
import com.yf.ads.comm.tracking.ClickTracker;

/**
 * Reports that the user closed a native ad.
 */
public class ExposureReporter {

    public static void report(NativeExpress57ADView view) {
        AdItem item = view.getAdData();
        if (item != null && item.getCreative() != null && view.getContext() instanceof Activity) {
            // The item's ad slot id is sent in the tracker's ad id parameter.
            new ClickTracker((Activity) view.getContext(), item.getCreative().getId(), item.getAdSlotId(),
                    item.getRequestId(), "close");
        }
    }
}

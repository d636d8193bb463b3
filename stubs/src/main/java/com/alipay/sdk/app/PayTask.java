// Stand-in for the Alipay SDK's PayTask, which no registry serves. There is no payment service
// here: every payment answers "cancelled by the user" (6001), so nothing is paid, unless a test's
// own call gives another answer first.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static final String CANCELLED = "6001";
    private static String answerForTest = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next payments answer with. */
    public static void setResultStatusForTest(String resultStatus) {
        answerForTest = resultStatus;
    }

    /**
     * Ignores both arguments and returns at once; Alipay's payV2 blocks while the user pays.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", answerForTest);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}

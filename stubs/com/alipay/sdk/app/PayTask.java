/*
 * Stand-in for the Alipay SDK's com.alipay.sdk.app.PayTask (alipaySdk), which is not served here.
 * It has no payment flow and no Alipay app behind it: payV2 always answers "unpaid", i.e. the
 * result a user cancellation gives (resultStatus "6001", empty result and memo), so the app takes
 * its "pay cancelled" path. Only the members the app calls are present.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Would run the Alipay payment for orderInfo and block until it ends. This stand-in returns at
     * once with the cancelled result.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}

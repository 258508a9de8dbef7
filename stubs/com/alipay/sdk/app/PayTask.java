// Stand-in for the Alipay SDK's PayTask (the Alipay app can't be had): every payment answers
// unpaid (resultStatus "6001"); only a test's own call may set sResultStatus to another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public static String sResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /**
     * Answers sResultStatus without paying; Alipay's own payV2 performs the payment.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", sResultStatus);
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}

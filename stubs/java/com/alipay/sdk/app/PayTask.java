// Stand-in for the Alipay SDK (com.alipay.sdk.app): payV2 pays nothing and answers the user-cancelled result unless a test set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /**
     * Only tests call this; null restores the user-cancelled answer.
     */
    public static void setAnswer(Map<String, String> result) {
        answer = result;
    }

    /**
     * Ignores orderInfo and returns at once; the SDK's call blocks while paying.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (answer != null) {
            result.putAll(answer);
            return result;
        }
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "\u7528\u6237\u53d6\u6d88");
        return result;
    }
}

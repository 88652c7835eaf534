// Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask), a billing service not to be had here.
// pay() keeps the order (getLastOrderInfo()) and answers unpaid, "resultStatus={6001};memo={用户取消};result={}",
// unless a test's own setNextResult(String) gave the answer for the next call.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static volatile String nextResult;
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        String result = nextResult == null ? CANCELLED : nextResult;
        nextResult = null;
        return result;
    }

    /** Stand-in only: the answer of the next pay() call. */
    public static void setNextResult(String result) {
        nextResult = result;
    }

    /** Stand-in only: the order string of the last pay() call, or null. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}

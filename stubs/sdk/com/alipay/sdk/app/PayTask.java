// Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask), a billing service not to be had here.
// pay() keeps the order (getLastOrderInfo()) and always answers unpaid, "resultStatus={6001};memo={用户取消};result={}".
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String CANCELLED = "resultStatus={6001};memo={用户取消};result={}";
    private static volatile String lastOrderInfo;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showPayLoading) {
        lastOrderInfo = orderInfo;
        return CANCELLED;
    }

    /** Stand-in only: the order string of the last pay() call, or null. */
    public static String getLastOrderInfo() {
        return lastOrderInfo;
    }
}

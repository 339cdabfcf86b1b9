/* Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app, not served): the Alipay app is a billing
 * service, so every payment it is handed ends unpaid, answered as the SDK does when the user backs out
 * ("resultStatus={6001}"). */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        return "resultStatus={6001};memo={user cancelled};result={}";
    }
}

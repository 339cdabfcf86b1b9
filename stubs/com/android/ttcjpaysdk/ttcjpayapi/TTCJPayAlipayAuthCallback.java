/* Stand-in for the Caijing pay SDK's Alipay authorization callback (not served): the auth result map. */
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.Map;

public interface TTCJPayAlipayAuthCallback {
    void onAuthResult(Map<String, String> result);
}

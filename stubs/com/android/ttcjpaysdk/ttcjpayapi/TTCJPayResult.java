/* Stand-in for the Caijing pay SDK's result object (com.android.ttcjpaysdk.ttcjpayapi, not served):
 * a result code (0 paid, 104 cancelled, 105 network error, ...) and the callback info map. */
package com.android.ttcjpaysdk.ttcjpayapi;

import java.util.HashMap;
import java.util.Map;

public class TTCJPayResult {
    private int code;
    private Map<String, String> callBackInfo = new HashMap<>();

    public int getCode() {
        return code;
    }

    public TTCJPayResult setCode(int code) {
        this.code = code;
        return this;
    }

    public Map<String, String> getCallBackInfo() {
        return callBackInfo;
    }

    public TTCJPayResult setCallBackInfo(Map<String, String> callBackInfo) {
        this.callBackInfo = callBackInfo == null ? new HashMap<String, String>() : callBackInfo;
        return this;
    }

    @Override
    public String toString() {
        return "TTCJPayResult{code=" + code + ", callBackInfo=" + callBackInfo + "}";
    }
}

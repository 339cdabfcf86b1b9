// Stand-in for the HMS agent's API client holder: no HMS client exists on this device.
package com.huawei.android.hms.agent.common;

import com.huawei.hms.api.HuaweiApiClient;

public final class ApiClientMgr {
    public static final ApiClientMgr INST = new ApiClientMgr();

    public HuaweiApiClient getApiClient() {
        return null;
    }
}

// Stand-in for HMS's availability check: the services are missing (code 1) unless the HMS core
// package is installed.
package com.huawei.hms.api;

import android.content.Context;

public final class HuaweiMobileServicesUtil {
    private HuaweiMobileServicesUtil() {
    }

    public static int isHuaweiMobileServicesAvailable(Context context, int minVersion) {
        try {
            context.getPackageManager().getPackageInfo("com.huawei.hwid", 0);
            return 0;
        } catch (Exception e) {
            return 1;
        }
    }
}

// Stand-in for the AppLog SDK's NetUtil: the common query parameters every request carries.
package com.ss.android.common.applog;

import android.os.Build;
import java.util.Map;

public final class NetUtil {
    private NetUtil() {
    }

    /** Puts the device and app ids and the platform fields; withId=false leaves the ids out. */
    public static void putCommonParams(Map<String, String> params, boolean withId) {
        if (params == null) {
            return;
        }
        if (withId) {
            params.put("device_id", AppLog.getServerDeviceId());
            params.put("iid", AppLog.getInstallId());
        }
        params.put("aid", String.valueOf(AppLog.getAppId()));
        params.put("device_platform", "android");
        params.put("os", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("os_version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("device_type", Build.MODEL == null ? "" : Build.MODEL);
        params.put("device_brand", Build.BRAND == null ? "" : Build.BRAND);
    }
}

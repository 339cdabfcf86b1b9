package com.ss.android.common.applog;

import android.os.Build;

import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the event SDK's NetUtil: the common request parameters (platform, OS and device).
 */
public final class NetUtil {

    private NetUtil() {
    }

    public static void putCommonParams(Map<String, String> params, boolean withDeviceInfo) {
        if (params == null) {
            return;
        }
        params.put("device_platform", "android");
        params.put("os_api", String.valueOf(Build.VERSION.SDK_INT));
        params.put("os_version", String.valueOf(Build.VERSION.RELEASE));
        params.put("language", Locale.getDefault().getLanguage());
        if (withDeviceInfo) {
            params.put("device_type", String.valueOf(Build.MODEL));
            params.put("device_brand", String.valueOf(Build.BRAND));
        }
    }
}

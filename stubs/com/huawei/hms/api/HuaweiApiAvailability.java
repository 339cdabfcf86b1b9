// Stand-in for HMS's availability helper: only an outdated (2) or disabled (3) HMS can be
// resolved by the user.
package com.huawei.hms.api;

public class HuaweiApiAvailability {
    private static final HuaweiApiAvailability INSTANCE = new HuaweiApiAvailability();

    public static HuaweiApiAvailability getInstance() {
        return INSTANCE;
    }

    public boolean isUserResolvableError(int errorCode) {
        return errorCode == 2 || errorCode == 3;
    }
}

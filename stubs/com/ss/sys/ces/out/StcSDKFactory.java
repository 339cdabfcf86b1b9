// Stand-in for the security SDK (com.ss.sys.ces, device fingerprint and anti-fraud reports; not
// served): one SDK instance per process that keeps the ids and report URLs it is given and sends
// nothing.
package com.ss.sys.ces.out;

import android.content.Context;

public final class StcSDKFactory {
    private static ISdk instance;

    private StcSDKFactory() {
    }

    public static synchronized ISdk getSDK(Context context, int appId, int type) {
        if (instance == null) instance = new ISdk(appId);
        return instance;
    }

    /** The SDK made by getSDK, or null before it. */
    public static synchronized ISdk getInstance() {
        return instance;
    }
}

package com.bytedance.ttnet;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the TTNet SDK's start-up: keeps the app's depend (its AppInfoBase adapter) and
 * records the init call; the app's requests go through OkHttp, so no network engine (Cronet) is
 * loaded.
 */
public final class TTNetInit {

    private static volatile Object depend;

    private TTNetInit() {
    }

    public static void setTTNetDepend(Object ttNetDepend) {
        depend = ttNetDepend;
    }

    public static void tryInitTTNet(Context context, Application application, Object cronetHook, Object logHook,
                                    Object extra, boolean delayInit) {
        tryInitTTNet(context, application, cronetHook, logHook, extra, delayInit, false);
    }

    public static void tryInitTTNet(Context context, Application application, Object cronetHook, Object logHook,
                                    Object extra, boolean delayInit, boolean otherProcess) {
        Log.i("TTNetInit", "init (depend " + (depend == null ? "none" : depend.getClass().getName())
                + (otherProcess ? ", other process" : "") + "): requests go through OkHttp");
    }
}

// Stand-in for the vivo push SDK's client (a push service): push is supported only on vivo
// phones with the vivo push service; elsewhere turning it on fails with state 101 (not supported)
// and no registration id is given.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
    private static volatile PushClient instance;
    private final Context context;

    private PushClient(Context context) {
        this.context = context;
    }

    public static PushClient getInstance(Context context) {
        if (instance == null) {
            synchronized (PushClient.class) {
                if (instance == null) instance = new PushClient(context.getApplicationContext());
            }
        }
        return instance;
    }

    public boolean isSupport() {
        try {
            context.getPackageManager().getPackageInfo("com.vivo.pushservice", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void checkManifest() throws VivoPushException {
        android.os.Bundle meta = app.core.push.check.ManifestChecker.readMetaData(context);
        if (meta == null || !meta.containsKey("com.vivo.push.app_id")) {
            throw new VivoPushException(10002, "com.vivo.push.app_id is not declared in AndroidManifest.xml");
        }
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(isSupport() ? 0 : 101);
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(0);
    }

    public String getRegId() {
        return null;
    }

    public void bindAlias(String alias, IPushActionListener listener) {
        if (listener != null) listener.onStateChanged(isSupport() ? 0 : 101);
    }
}

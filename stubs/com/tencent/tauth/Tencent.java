// Stand-in for the QQ open SDK (not served): QQ is "installed" when the QQ package is on the
// device; a share hands QQ's share activity an intent with the share's parameters (Android then
// opens QQ, or nothing when it is missing, which is reported to the listener as an error).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return appId == null || appId.isEmpty() ? null : new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "shareToQQ");
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, "shareToQzone");
    }

    private void share(Activity activity, Bundle params, IUiListener listener, String action) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setClassName(QQ_PACKAGE, "com.tencent.open.agent.AgentActivity");
        intent.putExtra("action", action);
        intent.putExtra("appid", appId);
        intent.putExtras(params);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            if (listener != null) listener.onError(new UiError(-6, "QQ is not installed", e.getMessage()));
        }
    }
}

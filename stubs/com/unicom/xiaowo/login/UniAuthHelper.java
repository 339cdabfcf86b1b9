// Stand-in for the China Unicom one-key sign-in SDK (a carrier sign-in service): it answers as the
// carrier gateway would, from the device's own line number. With no line number it answers an error.
package com.unicom.xiaowo.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.cmic.sso.sdk.auth.AuthnHelper;
import org.json.JSONObject;

public class UniAuthHelper {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public UniAuthHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public void getAccesscode(String appId, String appKey, final ResultListener listener) {
        final JSONObject result = new JSONObject();
        String number = AuthnHelper.lineNumber(context);
        try {
            if (number.isEmpty()) {
                result.put("resultCode", "1").put("resultMsg", "no sim card");
            } else {
                result.put("resultCode", "0").put("resultData", new JSONObject()
                        .put("accessCode", "onekey:" + number).put("mobile", AuthnHelper.mask(number)));
            }
        } catch (Exception ignored) {
        }
        main.post(() -> listener.onResult(result.toString()));
    }
}

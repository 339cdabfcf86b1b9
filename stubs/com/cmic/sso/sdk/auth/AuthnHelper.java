// Stand-in for the China Mobile one-key sign-in SDK (a carrier sign-in service): it answers as the
// carrier gateway would, from the device's own line number. With no line number it answers "no SIM".
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import org.json.JSONObject;

public class AuthnHelper {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    public AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The device's line number as the carrier knows it, or "" when there is none. */
    public static String lineNumber(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String n = tm == null ? null : tm.getLine1Number();
            return n == null ? "" : n.replace("+86", "").trim();
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String mask(String number) {
        return number.length() == 11 ? number.substring(0, 3) + "****" + number.substring(7) : number;
    }

    public void getPhoneInfo(String appId, String appKey, final TokenListener listener) {
        final JSONObject result = new JSONObject();
        String number = lineNumber(context);
        try {
            if (number.isEmpty()) {
                result.put("resultCode", "200010").put("resultDesc", "no sim card");
            } else {
                result.put("resultCode", "103000").put("securityphone", mask(number));
            }
        } catch (Exception ignored) {
        }
        main.post(() -> listener.onGetTokenComplete(result));
    }

    public void loginAuth(String appId, String appKey, final TokenListener listener) {
        final JSONObject result = new JSONObject();
        String number = lineNumber(context);
        try {
            if (number.isEmpty()) {
                result.put("resultCode", "200010").put("resultDesc", "no sim card");
            } else {
                result.put("resultCode", "103000").put("token", "onekey:" + number);
            }
        } catch (Exception ignored) {
        }
        main.post(() -> listener.onGetTokenComplete(result));
    }
}

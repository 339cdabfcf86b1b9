/*
 * Turns the raw result string of an access-code request into either a success hand-off or a
 * failure report on the owning OneClickSession. A result counts as success only when it parses as
 * JSON, its resultCode is "0" and its resultData object holds an accessCode. On failure the
 * listener clears the owner's accessCode, does nothing more if the session is already finished,
 * cancels pending handler message 1003, and reports the error with the time elapsed since
 * startTime.
 */
package app.auth.chinamobile.callback;

import android.text.TextUtils;

import com.unicom.xiaowo.login.ResultListener;

import org.json.JSONObject;

import app.sdk.passport.account.onekey.base.AuthConfig;

/** 调用统一认证获取 accessCode 后的回调处理 */
public class AccessCodeListener implements ResultListener {
    public final int requestCode;
    public final long startTime;
    public final AuthConfig callback;
    public final OneClickSession owner;

    public AccessCodeListener(OneClickSession owner, final int requestCode, final long startTime, AuthConfig callback) {
        this.owner = owner;
        this.requestCode = requestCode;
        this.startTime = startTime;
        this.callback = callback;
    }

    @Override
    public void onResult(String data) {
        // Defaults used when the string is empty or parsing throws before the error fields are
        // read.
        String errorCode = "-1";
        String message = "unknown";
        JSONObject jsAccessCode = null;
        boolean success = false;
        if (!TextUtils.isEmpty(data)) {
            try {
                jsAccessCode = new JSONObject(data);
                String resultCode = jsAccessCode.optString("resultCode");
                if ("0".equals(resultCode)) {
                    // A resultData that is not a JSON object makes this cast throw, so the result
                    // is reported with "-1"/"unknown" but with the parsed JSON attached.
                    JSONObject dataOpt = (JSONObject) jsAccessCode.opt("resultData");
                    if (dataOpt != null && dataOpt.has("accessCode")) {
                        owner.accessCode = dataOpt.optString("accessCode");
                        owner.onAccessCodeReceived(owner.accessCode, requestCode, startTime, false, callback);
                        success = true;
                    }
                }
                // For {"resultCode":"1","resultMsg":"x"} this yields errorCode "1" and message
                // "x".
                if (!success) {
                    errorCode = jsAccessCode.optString("resultCode");
                    message = jsAccessCode.optString("resultMsg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            errorCode = "-1";
            message = "invalid_response";
        }

        if (!success) {
            owner.accessCode = "";
            // Any failure still clears the stored code, but a finished session gets no report.
            if (owner.finished) {
                return;
            }
            if (null != owner.handler && owner.handler.hasMessages(1003)) {
                owner.handler.removeMessages(1003);
            }
            owner.reportFailure(errorCode, message, "unicom", requestCode, 3, System.currentTimeMillis() - startTime, jsAccessCode, callback);
        }
    }
}

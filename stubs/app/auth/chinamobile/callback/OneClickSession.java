// Stand-in for the carrier one-key SDK's sign-in session, the owner its carrier answer listeners
// (the app's TokenCallback and AccessCodeListener) report to: the passport stand-in's one-key service
// (OnekeyLoginServiceImpl) is the session.
package app.auth.chinamobile.callback;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import app.sdk.passport.account.onekey.base.AuthConfig;

public abstract class OneClickSession {
    /** Set once the sign-in request has answered (success, error or timeout). */
    public volatile boolean finished;
    /** The carrier's access code of the last answer ("" after a failure). */
    public String accessCode = "";
    /** Report events go here when the host set one. */
    public JsonEventCallback eventCallback;
    public final Handler handler = new Handler(Looper.getMainLooper());

    /** The carrier answered; [box] holds the result bundle for its callback. */
    public abstract void postResult(int what, CallbackBox<?> box);

    public abstract void handleFailure(String code, String message, String carrier, int networkType, int type,
                                       long duration, JSONObject extra, AuthConfig callback);

    public void reportFailure(String code, String message, String carrier, int networkType, int type,
                              long duration, JSONObject extra, AuthConfig callback) {
        handleFailure(code, message, carrier, networkType, type, duration, extra, callback);
    }

    public abstract void onAccessCodeReceived(String accessCode, int networkType, long startTime, boolean cached,
                                              AuthConfig callback);

    public abstract JSONObject buildReportJson(boolean success, String code, String message, long duration,
                                               String carrier, int networkType, AuthConfig callback);
}

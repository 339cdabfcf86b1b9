// Stand-in for the passport SDK's carrier answer listeners (China Mobile token request, China Unicom
// number request): they turn the carrier SDK's answer into the one-key result bundle or error. The China
// Mobile number request and the China Unicom token request are answered by the app's own listeners
// (app.auth.chinamobile.callback.TokenCallback, AccessCodeListener).
package app.sdk.passport.account.onekey.impl

import android.os.Bundle
import app.sdk.passport.account.onekey.base.AuthConfig
import com.cmic.sso.sdk.auth.TokenListener
import com.unicom.xiaowo.login.ResultListener
import org.json.JSONObject

class MobileTokenListener(
    private val service: OnekeyLoginServiceImpl, private val startTime: Long,
    private val listener: AuthConfig, private val networkType: Int,
) : TokenListener {
    override fun onGetTokenComplete(result: JSONObject?) {
        if (result != null && result.has("token")) {
            service.deliver(listener, Bundle().apply { putString("access_token", result.optString("token")) })
        } else {
            service.onRequestError(result?.optString("resultCode") ?: "-1", result?.optString("resultDesc") ?: "invalid_response",
                "mobile", networkType, 2, System.currentTimeMillis() - startTime, result, listener)
        }
    }
}

class UnicomPhoneListener(
    private val service: OnekeyLoginServiceImpl, private val startTime: Long,
    private val listener: AuthConfig, private val networkType: Int,
) : ResultListener {
    override fun onResult(result: String?) {
        val json = try { JSONObject(result ?: "") } catch (e: Exception) { null }
        val data = json?.optJSONObject("resultData")
        if (json?.optString("resultCode") == "0" && data != null && data.has("accessCode")) {
            service.unicomAccessCode = data.optString("accessCode")
            service.deliver(listener, Bundle().apply { putString("security_phone", data.optString("mobile")) })
        } else {
            service.unicomAccessCode = ""
            service.onRequestError(json?.optString("resultCode") ?: "-1", json?.optString("resultMsg") ?: "invalid_response",
                "unicom", networkType, 1, System.currentTimeMillis() - startTime, json, listener)
        }
    }
}

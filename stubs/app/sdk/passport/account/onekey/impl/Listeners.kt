// Stand-in for the passport SDK's carrier answer listeners (China Mobile and China Unicom, number
// and token requests): they turn the carrier SDK's answer into the one-key result bundle or error.
package app.sdk.passport.account.onekey.impl

import android.os.Bundle
import app.sdk.passport.account.onekey.base.AuthConfig
import com.cmic.sso.sdk.auth.TokenListener
import com.unicom.xiaowo.login.ResultListener
import org.json.JSONObject

class MobilePhoneListener(
    private val service: OnekeyLoginServiceImpl, private val startTime: Long,
    private val listener: AuthConfig, private val networkType: Int,
) : TokenListener {
    override fun onGetTokenComplete(result: JSONObject?) {
        if (result != null && result.has("securityphone")) {
            service.deliver(listener, Bundle().apply { putString("security_phone", result.optString("securityphone")) })
        } else {
            service.onRequestError(result?.optString("resultCode") ?: "-1", result?.optString("resultDesc") ?: "invalid_response",
                "mobile", networkType, 1, System.currentTimeMillis() - startTime, result, listener)
        }
    }
}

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

class UnicomTokenListener(
    private val service: OnekeyLoginServiceImpl, private val networkType: Int,
    private val startTime: Long, private val listener: AuthConfig,
) : ResultListener {
    override fun onResult(result: String?) {
        val json = try { JSONObject(result ?: "") } catch (e: Exception) { null }
        val data = json?.optJSONObject("resultData")
        if (json?.optString("resultCode") == "0" && data != null && data.has("accessCode")) {
            service.onUnicomAccessCode(data.optString("accessCode"), networkType, startTime, false, listener)
        } else {
            service.onRequestError(json?.optString("resultCode") ?: "-1", json?.optString("resultMsg") ?: "invalid_response",
                "unicom", networkType, 3, System.currentTimeMillis() - startTime, json, listener)
        }
    }
}

// Stand-in for the passport (account) SDK's account API: sign-in with a mobile and an SMS code, and
// sign-in with a carrier one-key token, both answered by the passport host (the back-end stand-in).
package app.sdk.passport.account.impl

import android.content.Context
import app.base.user.model.UserEntity
import app.sdk.passport.account.api.AccountApi
import app.sdk.passport.account.api.callback.UserInfoListener
import app.sdk.passport.account.api.model.UserInfoResponse
import app.sdk.passport.account.api.response.ApiResponse
import app.sdk.passport.account.mobile.api.callback.MobileLoginListener
import app.sdk.passport.account.mobile.model.MobileLoginData
import org.json.JSONObject

class AccountApiImpl(val context: Context) : AccountApi {

    fun loginWithSmsCode(mobile: String, code: String, captcha: String?, listener: MobileLoginListener) {
        PassportClient.post("/passport/mobile/sms_login/", mapOf("mobile" to mobile, "code" to code, "captcha" to captcha)) { answer ->
            val user = userOf(answer)
            val response = ApiResponse(PassportClient.isSuccess(answer), PassportClient.errorCode(answer),
                PassportClient.description(answer), MobileLoginData(user, user.mobile))
            when {
                response.success -> listener.onSuccess(response)
                response.error == 1101 -> listener.onNeedCaptcha(response, "")
                else -> listener.onError(response, response.error)
            }
        }
    }

    fun loginWithToken(token: String, carrier: String, listener: UserInfoListener) {
        PassportClient.post("/passport/auth/one_login/", mapOf("token" to token, "carrier" to carrier)) { answer ->
            val response = UserInfoResponse(PassportClient.isSuccess(answer), PassportClient.errorCode(answer),
                PassportClient.description(answer), userOf(answer))
            if (response.success) listener.onSuccess(response) else listener.onError(response, response.error)
        }
    }

    private fun userOf(answer: JSONObject?): UserEntity {
        val data = answer?.optJSONObject("data")
        val user = UserEntity(data?.optLong("user_id") ?: 0L, data?.optString("session_key") ?: "", data?.optString("mobile") ?: "")
        if (user.sessionKey.isNotEmpty()) PassportClient.sessionKey = user.sessionKey
        return user
    }
}

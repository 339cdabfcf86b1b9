// Stand-in for the passport (account) SDK's mobile request builder: asks the passport host (the
// back-end stand-in) to send a sign-in code by SMS.
package app.sdk.passport.account.mobile.api

import android.content.Context
import app.sdk.passport.account.api.response.ApiResponse
import app.sdk.passport.account.impl.PassportClient
import app.sdk.passport.account.mobile.api.callback.SmsCodeListenerBase
import app.sdk.passport.account.mobile.model.SmsCodeData

class MobileRequestBuilder private constructor(private val run: () -> Unit) {
    fun start() = run()

    companion object {
        @JvmStatic
        fun sendCode(
            context: Context, mobile: String, captcha: String?, type: Int, unbindExist: Int,
            ticket: String?, checkRegister: Int, autoRead: Int, listener: SmsCodeListenerBase,
        ) = MobileRequestBuilder {
            PassportClient.post("/passport/mobile/send_code/", mapOf("mobile" to mobile, "type" to type.toString(), "captcha" to captcha)) { answer ->
                val response = ApiResponse(PassportClient.isSuccess(answer), PassportClient.errorCode(answer),
                    PassportClient.description(answer), SmsCodeData(mobile, answer?.optJSONObject("data")?.optInt("retry_time", 60) ?: 60))
                when {
                    response.success -> listener.onSuccess(response)
                    response.error == 1101 -> listener.onNeedCaptcha(response, "")
                    else -> listener.onError(response, response.error)
                }
            }
        }
    }
}

// Stand-in for the passport SDK's mobile sign-in callbacks (send code, sign in with code).
package app.sdk.passport.account.mobile.api.callback

import app.sdk.passport.account.api.response.ApiResponse
import app.sdk.passport.account.mobile.model.MobileLoginData
import app.sdk.passport.account.mobile.model.SmsCodeData

abstract class MobileLoginListener {
    abstract fun onSuccess(response: ApiResponse<MobileLoginData>)
    abstract fun onNeedCaptcha(response: ApiResponse<MobileLoginData>, captcha: String)
    abstract fun onError(response: ApiResponse<MobileLoginData>, result: Int)
}

abstract class SmsCodeListenerBase {
    abstract fun onSuccess(response: ApiResponse<SmsCodeData>?)
    abstract fun onNeedCaptcha(response: ApiResponse<SmsCodeData>?, captcha: String?)
    abstract fun onError(response: ApiResponse<SmsCodeData>?, result: Int)
}

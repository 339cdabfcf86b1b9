/*
 * Handles a send-code click. The resend hint is refreshed first, whatever the network state. When
 * offline, it only shows a failure toast. Otherwise it asks LoginHelper to send an SMS code to the
 * fragment's phone number, with a new SmsSendCallback per click.
 */
package account.login.flow

import android.view.View
import account.login.helper.LoginHelper
import app.common.util.CommonUtils
import com.ss.android.tutoring.R

/**
 * 发送验证码点击处理：
 * - 调用 updateResendHint()
 * - 网络检查
 * - 调用发送验证码 SDK，传入 SmsSendCallback
 */
class ViewClickHandler(private val fragment: VerifyOtpFragment) : (View) -> Unit {
    override fun invoke(it: View) {
        fragment.updateResendHint()
        if (CommonUtils.isNetworkUnavailable(fragment.attachedContext)) {
            fragment.showToast(CommonUtils.getStringById(R.string.login_verify_otp_failed))
        } else {
            LoginHelper.instance
                .sendSmsCode(
                    fragment.phoneNumber,
                    SmsSendCallback(fragment)
                )
        }
    }
}

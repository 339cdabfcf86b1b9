/*
 * Updates the verify-OTP screen as a send-code request started by ViewClickHandler moves through
 * its stages. It toggles the loading view, hides or fills the shared error label, and shows
 * toasts. Each view is looked up through fragment.findCachedView at callback time.
 */
package account.login.flow

import android.view.View
import android.widget.TextView
import account.login.helper.LoginHelper
import app.common.util.CommonUtils
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.tutoring.R

/**
 * 发送验证码回调：
 * - onStart → 显示 loading
 * - onFinish → 隐藏 loading
 * - onCodeSent → 隐藏错误提示，提示发送失败
 * - onSuccess → 发送成功处理
 * - onError → 错误展示
 */
class SmsSendCallback(private val fragment: VerifyOtpFragment) : LoginHelper.VerifyCallback {

    override fun onStart() {
        // The nullable cast lets a null lookup be skipped, unlike the non-null TextView casts in
        // the other callbacks.
        val loadingView =
            fragment.findCachedView(R.id.login_verify_otp_loading_view) as CommonLoadingView?
        loadingView?.setLoading(true)
    }

    override fun onFinish() {
        fragment.hideLoading()
    }

    override fun onCodeSent() {
        val tvError =
            fragment.findCachedView(R.id.login_verify_otp_tv_error_verify_code) as TextView
        tvError.visibility = View.GONE
        fragment.showToast(CommonUtils.getStringById(R.string.toast_send_sms_code_failed))
    }

    override fun onSuccess() {
        val tvError =
            fragment.findCachedView(R.id.login_verify_otp_tv_error_verify_code) as TextView
        tvError.visibility = View.GONE
        fragment.showToast(CommonUtils.getStringById(R.string.toast_send_sms_code_success))
        // The resend countdown starts only from this success path.
        fragment.startCountdown()
    }

    override fun onError(code: Int?, message: String?) {
        // Null, empty or whitespace-only text such as " " gives the generic toast with the label
        // hidden. Any other message is shown inline, and code is never used.
        if (message.isNullOrBlank()) {
            val tvError =
                fragment.findCachedView(R.id.login_verify_otp_tv_error_verify_code) as TextView
            tvError.visibility = View.GONE
            fragment.showToast(CommonUtils.getStringById(R.string.toast_send_sms_code_failed))
        } else {
            val tvError =
                fragment.findCachedView(R.id.login_verify_otp_tv_error_verify_code) as TextView
            tvError.visibility = View.VISIBLE
            fragment.findCachedView(R.id.login_verify_otp_tv_error_verify_code).let { v ->
                (v as TextView).text = message
            }
        }
    }
}

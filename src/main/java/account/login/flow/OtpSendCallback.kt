/*
 * Handles the result of an OTP send request for RequestOtpFragment. It shows the fragment's
 * loading view while the request runs, moves on to verification on success and shows the error
 * otherwise.
 */
package account.login.flow

import account.login.helper.LoginHelper.VerifyCallback
import android.view.View
import app.common.util.getColorById
import app.common.util.getStringById
import com.fenrozo.business.account.login.page.LoginActivity
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.account_login_request_otp.*

class OtpSendCallback(val owner: RequestOtpFragment) : VerifyCallback {
    override fun onStart() {
        owner.login_request_otp_loading_view.setLoading(true)
    }

    override fun onFinish() {
        owner.login_request_otp_loading_view.setLoading(false)
    }

    override fun onCodeSent() {
    }

    // Hides any earlier error, then leaves this page and opens VerifyOtpFragment with the entered
    // number and step flag; nothing opens unless the host is a LoginActivity.
    override fun onSuccess() {
        owner.login_request_otp_tv_send_otp_error_hint.visibility = View.GONE
        owner.showToast(getStringById(R.string.toast_send_sms_code_success))
        owner.trackPageLeave()
        val newFragment =
            VerifyOtpFragment.newInstance(owner.inputPhoneNumber, owner.isFromLoginStep)
        (owner.activity as? LoginActivity)?.showLoginFragment(newFragment)
    }

    override fun onError(code: Int?, msg: String?) {
        // A null or blank message gets a generic toast; any other message is shown inline under
        // the input, and the input's underline is recolored.
        if (msg.isNullOrBlank()) {
            owner.showToast(getStringById(R.string.toast_send_sms_code_failed))
        } else {
            owner.login_request_otp_tv_send_otp_error_hint.visibility = View.VISIBLE
            owner.login_request_otp_tv_send_otp_error_hint.text = msg
            owner.login_request_otp_iv_underline.setBackgroundColor(getColorById(R.color.bg_hint_color))
        }
    }
}

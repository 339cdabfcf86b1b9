/*
 * Reflects login verification progress on a VerifyOtpFragment's views: it shows loading on start,
 * shows error text in onCodeSent and onError, and hides loading in onFinish. On success it shows a
 * toast, then either shows a RoleSelectFragment in LoginActivity during the login step or finishes
 * the host activity.
 */
package account.login.flow

import android.view.View
import account.login.helper.LoginHelper
import com.fenrozo.business.account.login.page.LoginActivity
import com.ss.android.tutoring.R
import common.ui.ext.getString
import kotlinx.android.synthetic.main.account_login_verify_otp.*

class VerifyOtpCallback(private val verifyPage: VerifyOtpFragment) : LoginHelper.VerifyCallback {

    override fun onFinish() {
        verifyPage.hideLoading()
    }

    override fun onStart() {
        // Clears any previous error before a new attempt, so stale text does not linger.
        verifyPage.login_verify_otp_loading_view?.setLoading(true)
        verifyPage.login_verify_otp_tv_error_verify_code?.text = ""
        verifyPage.login_verify_otp_tv_error_verify_code?.visibility = View.GONE
    }

    override fun onCodeSent() {
        // These views are used without safe calls here, so they must still exist when this runs.
        verifyPage.login_verify_otp_et_fill_verify_code.setBottomSelectedColor(R.color.hint_color)
        verifyPage.login_verify_otp_tv_error_verify_code.visibility = View.VISIBLE
        verifyPage.login_verify_otp_tv_error_verify_code.text = R.string.login_failed.getString()
    }

    override fun onError(code: Int?, message: String?) {
        verifyPage.login_verify_otp_et_fill_verify_code.setBottomSelectedColor(R.color.hint_color)
        verifyPage.login_verify_otp_tv_error_verify_code.visibility = View.VISIBLE
        verifyPage.login_verify_otp_tv_error_verify_code.text = message
    }

    override fun onSuccess() {
        verifyPage.login_verify_otp_et_fill_verify_code.setBottomSelectedColor(R.color.brand_color)
        verifyPage.login_verify_otp_tv_error_verify_code?.visibility = View.GONE
        verifyPage.showToast(R.string.toast_login_success.getString())

        verifyPage.run {
            // Passes the page's own login-step flag on, so RoleSelectFragment hides its back icon
            // and later routes home. If the host is not a LoginActivity, nothing is shown.
            if (isFromLoginStep) {
                val roleFragment = RoleSelectFragment.newInstance(isFromLoginStep = isFromLoginStep)
                (activity as? LoginActivity)?.showLoginFragment(roleFragment)
            } else {
                activity?.finish()
            }
        }
    }
}

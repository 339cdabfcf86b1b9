/*
 * Reacts to every edit of the OTP field. Each edit resets the underline color and clears the
 * shared error label. When the text reaches exactly four characters, it hides the keyboard, then
 * either toasts a failure when offline or sends the phone number and trimmed code to LoginHelper
 * with a new VerifyOtpCallback. The watcher keeps no view references: each view is fetched through
 * fragment.findCachedView when the text changes.
 */
package account.login.flow

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import account.login.helper.LoginHelper
import app.util.ViewUtils
import app.common.util.CommonUtils
import com.fenrozo.business.account.login.edit.VerificationCodeEditText
import com.ss.android.tutoring.R

/**
 * OTP 输入 TextWatcher。
 *
 * 监听输入变化，输入满 4 位时收起键盘并在网络可用时自动触发验证，同时清除错误状态。
 *
 * 依赖的 View 在 VerifyOtpFragment 中，通过 fragment 引用访问。
 */
class OtpTextWatcher(private val fragment: VerifyOtpFragment) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // no-op
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // no-op
    }

    override fun afterTextChanged(editable: Editable?) {
        val etFillVerifyCode =
            fragment.findCachedView(R.id.login_verify_otp_et_fill_verify_code) as VerificationCodeEditText
        // Applied on every edit, whatever the length, before any submission check.
        etFillVerifyCode.setBottomSelectedColor(R.color.brand_color)

        editable?.let { ed ->
            if (ed.length == 4) {
                ViewUtils.hideKeyboard(fragment.activity?.currentFocus)
                if (CommonUtils.isNetworkUnavailable(fragment.attachedContext)) {
                    fragment.showToast(CommonUtils.getStringById(R.string.login_verify_otp_failed))
                } else {
                    // Reads the code back from the view rather than the editable. Trimming means a
                    // field holding " 123" is sent as "123".
                    val inputCode =
                        (fragment.findCachedView(R.id.login_verify_otp_et_fill_verify_code) as VerificationCodeEditText)
                            .text
                            .toString()
                            .trim()
                    // Verification results are handled entirely by the VerifyOtpCallback created
                    // here, once per submission.
                    LoginHelper.instance
                        .loginWithSmsCode(
                            fragment.phoneNumber,
                            inputCode,
                            VerifyOtpCallback(fragment)
                        )
                }
            }
        }

        // 输入时清除错误状态
        editable?.let {
            // Runs for any non-null edit, including the one that just triggered submission, so an
            // earlier error message disappears as soon as the user types.
            val tvError =
                fragment.findCachedView(R.id.login_verify_otp_tv_error_verify_code) as TextView
            tvError.text = ""
            val tvErrorView =
                fragment.findCachedView(R.id.login_verify_otp_tv_error_verify_code) as TextView
            tvErrorView.visibility = View.GONE
        }
    }
}

/*
 * Updates the phone input screen on each edit: the clear icon shows only while there is text.
 */
package account.login.flow

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import kotlinx.android.synthetic.main.account_login_request_otp.*

class PhoneInputWatcher(val owner: RequestOtpFragment) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        if (s == null || s.isEmpty()) {
            owner.login_request_otp_iv_clear_input.visibility = View.GONE
        } else {
            owner.login_request_otp_iv_clear_input.visibility = View.VISIBLE
        }
        // The next button is enabled only at exactly 11 characters, so both 10 and 12 disable it.
        owner.login_request_otp_btn_next_step.isEnabled = s != null && s.length == 11
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}

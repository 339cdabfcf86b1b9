/*
 * Fills the welcome hint on the OTP request page from a reward-times lookup: the hint is hidden
 * while the lookup runs and shown with its result.
 */
package account.login.flow

import android.view.View
import app.common.util.getStringById
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R
import kotlinx.android.synthetic.main.account_login_request_otp.*

class WelcomeHintCallback(val owner: RequestOtpFragment) : ILoginService.IRewardTimesCallback {
    override fun beforeExecute() {
        owner.login_request_otp_tv_welcome_hint.visibility = View.INVISIBLE
    }

    override fun afterExecute(times: Int) {
        owner.login_request_otp_tv_welcome_hint.visibility = View.VISIBLE
        // Entries from ask-teacher get fixed text; for the rest, times is formatted into the
        // free-chances string, for example 3.
        owner.login_request_otp_tv_welcome_hint.text = if (owner.isFromAskTeacher) {
            getStringById(R.string.account_login_welcome_free_qq_coin)
        } else {
            String.format(getStringById(R.string.login_welcome_free_chances), times)
        }
    }

    // Leaves the hint invisible, as beforeExecute set it.
    override fun onFailedExecute() {
    }
}

/*
 * Shows the OTP entry page for a phone number with a partly masked hint and a code input. It runs
 * a one-second resend countdown on BaseApplication.mainHandler. CountdownRunnable decrements
 * countdownSeconds on each tick and reposts itself until zero, then enables resend and resets to
 * 60. startCountdown schedules another tick. onDestroyView removes any pending tick so no tick
 * touches destroyed views.
 */
package account.login.flow

import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.util.ViewUtils
import com.ss.android.tutoring.R
import common.ui.ext.getString
import common.ui.ext.logWithCaller
import common.ui.ext.onPageEnd
import common.ui.ext.onPageStart
import common.ui.ext.setOnClickListenerSafe
import kotlinx.android.synthetic.main.account_login_verify_otp.*
import a.r.a.track.PageInfo
import a.r.a.track.TrackHandler

class VerifyOtpFragment : BaseFragment() {

    companion object {
        /**
         * Both values travel in arguments and are read back in onActivityCreated.
         */
        fun newInstance(phoneNumber: String, isFromLoginStep: Boolean) = VerifyOtpFragment().also {
            it.arguments = Bundle().also { arg ->
                arg.putString("phone_number", phoneNumber)
                arg.putBoolean("is_from_login_step", isFromLoginStep)
            }
        }
    }

    var isFromLoginStep = false
    var phoneNumber = ""
    private val countdownTask = CountdownRunnable()
    /**
     * Counts down from 60 and is reset to 60 when it reaches zero.
     */
    private var countdownSeconds = 60

    override fun getLayoutId(): Int = R.layout.account_login_verify_otp


    override fun getEventName(): String {
        return "login_verify_page_show"
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isFromLoginStep = arguments?.getBoolean("is_from_login_step") ?: false
        phoneNumber = arguments?.getString("phone_number") ?: ""
        logWithCaller("mIsFromLoginStep:$isFromLoginStep")

        // mask the middle digits of the phone number
        login_verify_otp_tv_verify_code_hint.text = String.format(
            R.string.login_verify_code_hint.getString(),
            phoneNumber.replaceRange(3, 7, "****")
        )
        val editTextCaptcha = login_verify_otp_et_fill_verify_code
        editTextCaptcha.setFigures(4)
        editTextCaptcha.requestFocus()
        ViewUtils.showSoftInput(activity, editTextCaptcha)
        editTextCaptcha.addTextChangedListener(OtpTextWatcher(this))
        // Shows the starting value 60 and disables resend until the countdown ends.
        updateResendHint()

        login_verify_otp_tool_bar.setLeftIconClick(DismissAction(this))
        login_verify_otp_tv_resend_code.setOnClickListenerSafe(ViewClickHandler(this))

        // The first tick lands one second after view creation and shows 59.
        BaseApplication.mainHandler.postDelayed(countdownTask, 1_000L)
        val trackHandler = (parentFragment ?: activity) as? TrackHandler
    }

    override fun getPage(): PageInfo? {
        if (currentPage == null) {
            currentPage = PageInfo.create("login_smscode")
        }
        return currentPage
    }

    override fun onStart() {
        super.onStart()
        onPageStart()
    }

    override fun onStop() {
        super.onStop()
        onPageEnd()
        hideLoading()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removing the pending tick keeps CountdownRunnable from touching views after they are
        // destroyed.
        hideLoading()
        BaseApplication.mainHandler.removeCallbacks(countdownTask)
    }

    /**
     * Every tick calls this, so resend is disabled again each second until zero.
     */
    fun updateResendHint() {
        login_verify_otp_tv_code_problem_hint.text = String.format(R.string.login_resend_code_in_designed_seconds.getString(), countdownSeconds.toString())
        login_verify_otp_tv_resend_code.isEnabled = false
    }

    /**
     * Schedules one tick only; it neither resets countdownSeconds nor refreshes the hint itself.
     */
    fun startCountdown() {
        BaseApplication.mainHandler.postDelayed(countdownTask, 1_000L)
    }

    /**
     * Returns null when the fragment has no view.
     */
    fun findCachedView(@IdRes viewResId: Int): View? = view?.findViewById(viewResId)

    fun hideLoading() {
        login_verify_otp_loading_view?.setLoading(false)
    }

    /**
     * From 60, ticks show 59 down to 1. The sixtieth tick reaches 0, shows the not-received
     * message, enables resend and resets to 60 without reposting.
     */
    inner class CountdownRunnable: Runnable {
        override fun run() {
            countdownSeconds--
            if (countdownSeconds == 0) {
                login_verify_otp_tv_code_problem_hint.setText(R.string.login_not_got_verify_code)
                login_verify_otp_tv_resend_code.isEnabled = true
                countdownSeconds = 60
                // Drops any queued tick, so the countdown stays stopped until startCountdown posts
                // again.
                BaseApplication.mainHandler.removeCallbacks(countdownTask)
            } else {
                updateResendHint()
                BaseApplication.mainHandler.postDelayed(countdownTask, 1_000L)
            }
        }
    }
}

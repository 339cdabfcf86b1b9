/*
 * Shows the one-key login screen with the masked phone number from the arguments, a carrier hint,
 * agreement links and two buttons handled by OneKeyLoginClickHandler. A carrier token goes to
 * startOneKeyLogin, whose callbacks lead to onLoginSuccess or onLoginFailed. isLoginInProgress is
 * set and cleared by OneKeyLoginEventAdapter and picks the failure toast. Both outcomes end by
 * setting isLoginIdle back to true. Views are found through findCachedView, which is cleared in
 * onDestroyView.
 */
package account.login.flow

import android.graphics.Color
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.annotation.IdRes
import app.sdk.passport.account.onekey.impl.OnekeyLoginServiceImpl
import app.base.BaseApplication
import app.base.ui.BaseFragment
import app.common.threads.SpanTextBuilder
import app.common.util.CommonUtils
import app.common.util.click
import account.login.helper.LoginHelper
import com.fenrozo.business.account.login.page.LoginActivity
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.common.uistandard.textview.PressTextView
import com.fenrozo.common.uistandard.toolbar.CommonToolBar
import com.ss.android.tutoring.R
import unnamed.OpenAgreementPageAction
import unnamed.OneKeyLoginClickHandler

class OneKeyLoginFragment : BaseFragment() {

    var viewCache: HashMap<Int, View?>? = null
    /**
     * Filled from the arguments in onViewCreated; it stays empty when no number was passed.
     */
    var safePhoneNumber: String = ""
    var isFromLoginStep: Boolean = false
    var isFromAskTeacher: Boolean = false
    /**
     * Set to true once a carrier token arrives and to false on a carrier error; it decides which
     * toast onLoginFailed shows.
     */
    var isLoginInProgress: Boolean = false
    /**
     * Set back to true after success, and after failure only once the delayed OTP navigation runs.
     */
    @JvmField
    var isLoginIdle: Boolean = true
    /**
     * Stays "others" until getCarrierAgreementName replaces it with LoginHelper's carrier.
     */
    @JvmField
    var carrier: String = "others"

    companion object {

        /**
         * These keys must match the ones read in onViewCreated; missing keys fall back to "" and
         * false there.
         */
        fun newInstance(
            safePhoneNumber: String,
            isFromLoginStep: Boolean,
            isFromAskTeacher: Boolean,
        ) =
            OneKeyLoginFragment().apply {
                arguments = Bundle().apply {
                    putString("safe_phone_number", safePhoneNumber)
                    putBoolean("is_from_login_step", isFromLoginStep)
                    putBoolean("is_from_ask_teacher", isFromAskTeacher)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.account_login_one_key_to_login
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCachedViews()
    }

    override fun clearCachedViews() {
        viewCache?.clear()
    }

    override fun onStop() {
        super.onStop()
        // Hides the loading view whenever the screen stops, so it does not linger when the user
        // returns.
        hideOneKeyLoading()
    }

    /**
     * Does nothing when the view is not created, since findCachedView then returns null.
     */
    fun hideOneKeyLoading() {
        (findCachedView(R.id.login_one_key_loading_view) as? CommonLoadingView)?.setLoading(false)
    }

    /**
     * The safe cast means nothing is shown if the host is not a LoginActivity.
     */
    fun openRequestOtpPage() {
        RequestOtpFragment.newInstance(isFromLoginStep, isFromAskTeacher).also {
            (activity as? LoginActivity)?.showLoginFragment(it)
        }
    }

    /**
     * A carrier failure (no token yet) sends the user to the code login; a failed sign-in with the
     * token is a plain failure.
     */
    fun shouldGoToSmsCode(): Boolean = !isLoginInProgress

    /**
     * Example: a carrier error before any token clears isLoginInProgress, so the SMS-code toast
     * shows. An error or onCodeSent during token sign-in leaves the flag true, so the plain
     * failure toast shows. Either way the OTP page opens after 1000 ms.
     */
    fun onLoginFailed() {
        when {
            shouldGoToSmsCode() -> showToast(CommonUtils.getStringById(R.string.toast_login_failure_go_to_sms_code))
            else -> showToast(CommonUtils.getStringById(R.string.toast_login_failure))
        }
        // isLoginIdle only turns true when this delayed task runs on the main handler, not when
        // the toast appears.
        BaseApplication.mainHandler.postDelayed({
            openRequestOtpPage()
            isLoginIdle = true
        }, 1000)
    }

    fun onLoginSuccess() {
        showToast(CommonUtils.getStringById(R.string.toast_login_success))
        // Inside the login step flow the next step is role selection; from anywhere else the
        // activity just closes.
        if (isFromLoginStep) {
            RoleSelectFragment.newInstance(isFromLoginStep).also {
                (activity as? LoginActivity)?.showLoginFragment(it)
            }
        } else {
            activity?.finish()
        }
        isLoginIdle = true
    }

    /**
     * Overwrites carrier as a side effect. An unknown carrier gives an empty name, so the third
     * agreement link has no text.
     */
    fun getCarrierAgreementName(): String {
        carrier = LoginHelper.instance.getCarrier()
        return when (carrier) {
            "mobile" -> CommonUtils.getStringById(R.string.login_one_key_mobile_agreement)
            "unicom" -> CommonUtils.getStringById(R.string.login_one_key_unicom_agreement)
            "telecom" -> CommonUtils.getStringById(R.string.login_one_key_telecom_agreement)
            else -> ""
        }
    }

    /**
     * A null token is sent as an empty string. onStart is empty because the adapter has already
     * shown the loading view. Both onCodeSent and onError count as failures.
     */
    fun startOneKeyLogin(accessToken: String?) {
        LoginHelper.instance.loginWithToken(accessToken ?: "", object : LoginHelper.VerifyCallback {
            override fun onStart() {

            }

            override fun onFinish() {
                hideOneKeyLoading()
            }

            override fun onSuccess() {
                onLoginSuccess()
            }

            override fun onCodeSent() {
                onLoginFailed()
            }

            override fun onError(errCode: Int?, errMsg: String?) {
                onLoginFailed()
            }
        })
    }

    /**
     * Returns null uncached while there is no view. A null lookup is stored, but get yields null,
     * so the next call searches again.
     */
    fun findCachedView(@IdRes viewResId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(viewResId)
        if (view == null) {
            val rootView = getView() ?: return null
            view = rootView.findViewById<View>(viewResId)
            viewCache?.put(viewResId, view)
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        safePhoneNumber = arguments?.getString("safe_phone_number") ?: ""
        isFromLoginStep = arguments?.getBoolean("is_from_login_step") ?: false
        isFromAskTeacher = arguments?.getBoolean("is_from_ask_teacher") ?: false
        findCachedView(R.id.login_one_key_tv_phone_number).let {
            (it as TextView).text = safePhoneNumber
        }
        findCachedView(R.id.login_one_key_tv_phone_hint).let {
            // This carrier comes from OnekeyLoginServiceImpl, not from loginService.getCarrier(). An
            // unknown code fills the hint with an empty name.
            val carrierCode = (LoginHelper.instance.mOneKeyLoginService as OnekeyLoginServiceImpl).carrier
            val carrierName = when (carrierCode) {
                "mobile" -> "移动"
                "unicom" -> "联通"
                "telecom" -> "电信"
                else -> ""
            }
            // The carrier name is the single format argument of the hint string.
            val phoneHint = String.format(CommonUtils.getStringById(R.string.login_one_key_phone_hint), carrierName)
            (it as TextView).text = phoneHint
        }
        // LinkMovementMethod lets the clickable spans below receive taps, and the transparent
        // highlight removes the press tint on them.
        findCachedView(R.id.login_one_key_tv_agreement_hint).let {
            (it as TextView).movementMethod = LinkMovementMethod.getInstance()
        }
        findCachedView(R.id.login_one_key_tv_agreement_hint).let {
            (it as TextView).highlightColor = Color.TRANSPARENT
        }
        // The three links call OpenAgreementPageAction with indexes 0, 1 and 2 in display order.
        // The third link's text comes from getCarrierAgreementName.
        findCachedView(R.id.login_one_key_tv_agreement_hint).let {
            (it as TextView).text = SpanTextBuilder().apply {
                appendColored("登录即代表您同意我们的", CommonUtils.getColorById(R.color.text03))
                appendClickable("用户协议", CommonUtils.getColorById(R.color.text_brand), { OpenAgreementPageAction(0, this@OneKeyLoginFragment).invoke() })
                appendColored("和", CommonUtils.getColorById(R.color.text03))
                appendClickable("隐私政策", CommonUtils.getColorById(R.color.text_brand), { OpenAgreementPageAction(1, this@OneKeyLoginFragment).invoke() })
                appendColored("以及", CommonUtils.getColorById(R.color.text03))
                appendClickable(getCarrierAgreementName(), CommonUtils.getColorById(R.color.text_brand), { OpenAgreementPageAction(2, this@OneKeyLoginFragment).invoke() })
            }.builder
        }
        // The back icon pops or finishes. OneKeyLoginClickHandler gets index 0 for the login
        // button and 1 for the other-phone link.
        findCachedView(R.id.login_one_key_tool_bar).let {
            (it as CommonToolBar).setLeftIconClick { popBackOrFinish() }
        }
        (findCachedView(R.id.login_one_key_btn_to_login) as PressTextView).click(OneKeyLoginClickHandler(0, this))
        (findCachedView(R.id.login_one_key_tv_other_phone_login) as PressTextView).click(OneKeyLoginClickHandler(1, this))
    }
}

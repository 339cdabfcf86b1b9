/*
 * Hosts the login flow in R.id.login_container and picks the first fragment from three intent
 * flags read in onCreate. Coming from the login step, it shows a guide or role-select fragment
 * based on the stored step count. Otherwise startLoginFlow asks LoginHelper for a one-key number
 * and shows OneKeyLoginFragment on success or RequestOtpFragment on error, toggling the loading
 * view around the request. On finish, if the screen was opened from an intercept and the session
 * is marked logged in, it posts a Filler event.
 */
package com.fenrozo.business.account.login.page

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.util.ViewUtils
import account.login.helper.LoginHelper
import account.login.flow.LoginGuideFragment
import account.login.flow.OneKeyLoginFragment
import account.login.flow.RequestOtpFragment
import account.login.flow.RoleSelectFragment
import app.base.ui.BaseActivity
import app.model.filler.Filler
import app.login.store.LoginSession
import app.service.locator.ServiceLocator
import a.r.a.track.PageInfo
import app.common.util.CommonUtils
import com.bytedance.apm.agent.v2.instrumentation.ActivityAgent
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.tutoring.R
import org.greenrobot.eventbus.EventBus

class LoginActivity : BaseActivity() {
    /**
     * Each flag is set once from intent extras in onCreate and is false when the extra is absent.
     * The flags steer fragment choice and the finish event.
     */
    private var isFromLoginStep = false
    private var isFromAskTeacher = false// 是否来自问老师
    private var isFromIntercept = false // 是否被拦截的页面过来的

    override fun onStop() {
        super.onStop()
        ViewUtils.restoreBrightness(this)
    }

    fun showLoading() {
        findViewById<CommonLoadingView>(R.id.login_loading_view).setLoading(true)
    }

    fun hideLoading() {
        findViewById<CommonLoadingView>(R.id.login_loading_view).setLoading(false)
    }

    fun startLoginFlow() {
        // A visible loading circle means a request is already in flight, so a second call returns
        // early instead of starting another.
        if (findViewById<CommonLoadingView>(R.id.login_loading_view).isCircleVisible()) return

        LoginHelper.instance.requestOneKeyNumber(object : LoginHelper.LoginCallback{
            override fun onStart() {
                showLoading()
            }

            override fun onFinish() {
                hideLoading()
            }

            // The token callback does nothing; only the phone or error callback picks the next
            // fragment.
            override fun onToken(token: String) {
            }

            override fun onPhone(safePhone: String) {
                val fragment = OneKeyLoginFragment.newInstance(
                    safePhone,
                    isFromLoginStep,
                    isFromAskTeacher
                )
                // From the login step, showLoginFragment replaces the container's content;
                // otherwise replaceLoginFragment adds the fragment on top of it.
                if (isFromLoginStep) {
                    showLoginFragment(fragment)
                } else {
                    replaceLoginFragment(fragment)
                }
            }

            override fun onError(code: String?, msg: String?) {
                // Any failure of the one-key request, whatever its code or message, falls back to
                // the OTP request fragment.
                val fragment =
                    RequestOtpFragment.newInstance(isFromLoginStep, isFromAskTeacher)
                if (isFromLoginStep) {
                    showLoginFragment(fragment)
                } else {
                    replaceLoginFragment(fragment)
                }
            }

        })
    }

    override fun finish() {
        // The event is posted after super.finish and needs both the intercept flag and a true
        // is_login in the session store; if either is false, nothing is posted.
        super.finish()
        if (isFromIntercept) {
            if (LoginSession.getSp().getBoolean("is_login", false)) {
                EventBus.getDefault().post(Filler())
            }
        }
    }

    fun replaceLoginFragment(fragment: Fragment) {
        addFragment(R.id.login_container, fragment)
    }

    fun showLoginFragment(fragment: Fragment) {
        replaceFragment(R.id.login_container, fragment)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ActivityAgent.onTrace("com.fenrozo.business.account.login.page.LoginActivity", "onCreate", true)
        setTransitionType(2)
        super.onCreate(savedInstanceState)
        isFromLoginStep = intent.getBooleanExtra("is_from_login_step", false)
        isFromAskTeacher = intent.getBooleanExtra("is_from_ask_teacher", false)
        isFromIntercept = intent.getBooleanExtra("is_from_intercept", false)
        CommonUtils.logWithCaller(
            StringBuilder("mIsFromLoginStep:").append(isFromLoginStep)
                .append("   mIsFromAskTeacher:").append(isFromAskTeacher)
                .append("   mIsFromIntercept:").append(isFromIntercept).toString()
        )
        ServiceLocator.getService(ILoginService::class.java).init(this.applicationContext)
        // Fragments are added only on first creation. After recreation the FragmentManager
        // restores them, and adding again would stack duplicates.
        if (savedInstanceState == null) {
            if (isFromLoginStep) {
                val loginSteps =
                    LoginSession.getSp().getInt("key_login_steps", 0)
                // A missing key reads as 0 and shows the guide. Any other stored count, such as 2,
                // goes straight to role selection.
                if (loginSteps == 0) {
                    replaceLoginFragment(LoginGuideFragment())
                } else {
                    replaceLoginFragment(RoleSelectFragment.newInstance(isFromLoginStep))
                }
            } else {
                startLoginFlow()
            }
        }
        ActivityAgent.onTrace("com.fenrozo.business.account.login.page.LoginActivity", "onCreate", false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fm: FragmentManager = supportFragmentManager
        if (fm.fragments.isNotEmpty()) {
            // Only the first fragment in the manager's list receives the result; later ones do
            // not, and an empty list forwards nothing.
            val mainFragment: Fragment? = fm.fragments[0]
            mainFragment?.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun getLayoutId() = R.layout.account_login_main
    override fun getPage(): PageInfo? {
        // No page record is reported for this screen.
        return null
    }

    override fun onResume() {
        ActivityAgent.onTrace("com.fenrozo.business.account.login.page.LoginActivity", "onResume", true)
        super.onResume()
        ActivityAgent.onTrace("com.fenrozo.business.account.login.page.LoginActivity", "onResume", false)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        ActivityAgent.onTrace("com.fenrozo.business.account.login.page.LoginActivity", "onWindowFocusChanged", true)
        super.onWindowFocusChanged(hasFocus)
    }

}

/*
 * Relays LoginHelper's one-key callbacks into OneKeyLoginFragment. onStart shows the loading view,
 * and onToken marks a login in progress and starts token sign-in. onError clears that flag, so the
 * fragment shows the go-to-SMS toast.
 */
package account.login.flow

import account.login.helper.LoginHelper
import com.fenrozo.common.uistandard.loading.CommonLoadingView
import com.ss.android.tutoring.R

class OneKeyLoginEventAdapter(
    val oneKeyLoginFragment: OneKeyLoginFragment
) : LoginHelper.LoginCallback {

    override fun onStart() {
        (oneKeyLoginFragment.findCachedView(R.id.login_one_key_loading_view) as CommonLoadingView).setLoading(true)
    }

    override fun onFinish() {
        // While token sign-in runs, the loading view stays up until that sign-in's own onFinish
        // hides it.
        if (!oneKeyLoginFragment.isLoginInProgress) {
            oneKeyLoginFragment.hideOneKeyLoading()
        }
    }

    override fun onToken(token: String) {
        oneKeyLoginFragment.apply {
            isLoginInProgress = true
        }.startOneKeyLogin(token)
    }

    override fun onPhone(safePhone: String) {

    }

    override fun onError(errCode: String?, errMsg: String?) {
        oneKeyLoginFragment.apply { isLoginInProgress = false }.onLoginFailed()
    }

}

/*
 * Exposes fragment dismissal as a no-argument function value for use as a plain callback.
 */
package account.login.flow

/**
 * 关闭动作：调用 VerifyOtpFragment.popBackOrFinish()。
 */
class DismissAction(private val fragment: VerifyOtpFragment) : () -> Unit {
    override fun invoke() {
        fragment.popBackOrFinish()
    }
}

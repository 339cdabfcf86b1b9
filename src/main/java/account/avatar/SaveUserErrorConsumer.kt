/*
 * Handles a failed user-save request. With a profile screen it hides loading and shows that
 * screen's network error. If finishOnError is set, it also clears the name and closes the screen,
 * then logs the throwable.
 */
package account.avatar

import android.widget.Toast
import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

internal class SaveUserErrorConsumer(
    private val profileView: PersonalDetailFragment?,
    private val finishOnError: Boolean
) : Consumer<Any?> {
    /**
     * Without a profile screen every error is reported to the user as a network error, whatever
     * the cause. The cause itself is only logged.
     */
    constructor() : this(null, false)

    @Throws(Exception::class)
    override fun accept(t: Any?) {
        // A non-null value that is not a Throwable makes this cast throw.
        val throwable = t as Throwable?
        if (profileView == null) {
            var text = BaseApplication.instance.getString(R.string.status_network_error)
            ToastUtils.show(BaseApplication.instance, text, Toast.LENGTH_SHORT)
            Logger.i("account-PersonalDetailFragment", "saveUserRxJava Throwable " + throwable?.toString())
            return
        }
        profileView.hideLoading()
        profileView.showNetworkError()
        // finishOnError can only be true through the two-argument constructor. The no-argument
        // form leaves profileView null and returns above.
        if (finishOnError) {
            profileView.clearNameAndFinish()
        }
        Logger.d(
            "account-PersonalDetailFragment",
            "saveUserRxJava Throwable " + throwable?.toString()
        )
    }
}

package account.avatar

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

internal class SaveUserErrorConsumer(
    private val profileView: PersonalDetailFragment,
    private val finishOnError: Boolean
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // t must be a Throwable or null, otherwise the cast throws.
        val throwable = t as Throwable?
        profileView.hideLoading()
        profileView.showNetworkError()
        // When false, the screen stays open so the network error stays visible.
        if (finishOnError) {
            profileView.clearNameAndFinish()
        }
        Logger.d(
            "account-PersonalDetailFragment",
            "saveUserRxJava Throwable " + throwable?.toString()
        )
    }
}

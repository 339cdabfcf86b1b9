package account.avatar

import android.widget.Toast
import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

/**
 * Every error is reported to the user as a network error, whatever the cause. The cause itself is
 * only logged.
 */
class SaveUserErrorConsumer : Consumer<Any?> {
    @Throws(Exception::class)
    override fun accept(o: Any?) {
        val th = o as Throwable?
        var text = BaseApplication.instance.getString(R.string.status_network_error)
        ToastUtils.show(BaseApplication.instance, text, Toast.LENGTH_SHORT)
        Logger.i("account-PersonalDetailFragment", "saveUserRxJava Throwable " + th?.toString())
    }

}

/*
 * Handles a failed bind-teacher request by stopping the loading indicator, toasting a network
 * error and showing the empty state.
 */
package account.avatar

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

class BindTeacherErrorCallback<T>(val fragment :PersonalProfileFragment) :
    Consumer<Any?> {
    override fun accept(value :Any?) {
        val th = value as Throwable
        fragment.hideLoading()
        fragment.showNetworkError()
        Logger.i("PersonalProfile", "getBindTeacher failed, show empty view, err=" + th)
    }
}

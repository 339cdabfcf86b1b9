/*
 * Handles a failed grade submission by logging it, showing a network-error toast with text taken
 * from the application context, and hiding the select fragment's loading view.
 */
package account.avatar

import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

class SubmitGradeFailureConsumer<T>(private val fragment: SelectCommonFragment) : Consumer<T> {
    override fun accept(t: T) {
        Logger.i("SelectCommon.Fragment", "submitSelectGrade failed")
        ToastUtils.show(BaseApplication.instance.getString(R.string.status_network_error))
        this.fragment.hideLoading()
    }
}

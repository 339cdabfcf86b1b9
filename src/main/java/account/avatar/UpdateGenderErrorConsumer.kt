package account.avatar

import app.base.BaseApplication
import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

/**
 * Reports any gender update error as a network error and ends the loading state. The message
 * comes from the application, so a detached fragment does not make it throw.
 */
class UpdateGenderErrorConsumer(loginFragment: GenderSelectFragment) : Consumer<Throwable?> {
    private var fragment: GenderSelectFragment? = null

    init {
        fragment = loginFragment
    }

    override fun accept(throwable: Throwable?) {
        Logger.i("account-LoginSelectGenderFragment", "updateGender save failed")
        ToastUtils.show(BaseApplication.instance.getString(R.string.status_network_error))
        fragment!!.hideLoading()
    }

}

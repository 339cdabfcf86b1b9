package account.avatar

import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.ss.android.tutoring.R
import io.reactivex.functions.Consumer

/**
 * Reports any gender update error as a network error and ends the loading state. Both calls use
 * the fragment and need it still attached, because getString throws otherwise.
 */
class UpdateGenderErrorConsumer(loginFragment: GenderSelectFragment) : Consumer<Throwable?> {
    private var fragment: GenderSelectFragment? = null

    init {
        fragment = loginFragment
    }

    override fun accept(throwable: Throwable?) {
        Logger.i("account-LoginSelectGenderFragment", "updateGender save failed")
        var str = fragment!!.getString(R.string.status_network_error)
        ToastUtils.show(str)
        fragment!!.hideLoading()
    }

}

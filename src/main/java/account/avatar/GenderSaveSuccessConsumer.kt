package account.avatar

import com.bytedance.common.utility.Logger
import s0.a.q.d

class GenderSaveSuccessConsumer<T>(private val fragment: GenderSelectFragment) : d<T> {

    /**
     * Hides loading before popping, so the spinner does not outlive the screen.
     */
    override fun a(t: T) {
        Logger.i("account-LoginSelectGenderFragment", "updateGender save success")
        fragment.hideLoading()
        fragment.popBack()
    }
}

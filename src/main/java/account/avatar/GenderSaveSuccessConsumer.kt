/*
 * Handles a successful gender save by logging it, hiding the gender screen's loading view and
 * returning to the previous screen.
 */
package account.avatar

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

class GenderSaveSuccessConsumer<T>(private val fragment: GenderSelectFragment) : Consumer<T> {

    override fun accept(t: T) {
        Logger.i("account-LoginSelectGenderFragment", "updateGender save success")
        fragment.hideLoading()
        fragment.popBack()
    }
}

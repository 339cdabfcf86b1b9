/*
 * Handles a failed order-switch save by clearing the fragment's orderSwitching flag, hiding the
 * loading view and logging the error, without touching the switch.
 */
package account.avatar

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

class SaveOrderSwitchFailureConsumer<T>(private val fragment: PersonalEntryFragment) : Consumer<T> {
    override fun accept(t: T) {
        val error = t as Throwable
        this.fragment.orderSwitching = false
        this.fragment.hideLoading()
        Logger.i("account-PersonalEntryFragment", "saveOrderSwitch fail $error")
    }
}

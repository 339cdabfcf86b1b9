package account.avatar

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

/**
 * Only logs: unlike ShareCodeLoadErrorConsumer it leaves the UI untouched.
 */
internal object ShareCodeLoadErrorConsumer2 : Consumer<Any?> {
    override fun accept(t: Any?) {
        Logger.i("PersonalProfile", "loadShareCode err$t")
    }
}

package account.avatar

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

/**
 * Only logs: unlike SolutionTeacherErrorCallback it leaves the UI untouched.
 */
internal object ShareCodeLoadErrorConsumer : Consumer<Any?> {
    override fun accept(t: Any?) {
        Logger.i("PersonalProfile", "loadShareCode err$t")
    }
}

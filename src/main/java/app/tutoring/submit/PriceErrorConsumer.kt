/*
 * Error handler for the question price request. It logs the throwable at debug level and shows a
 * toast asking the user to choose again.
 */
package app.tutoring.submit

import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

internal object PriceErrorConsumer : Consumer<Any> {

    override fun accept(response: Any) {
        Logger.d("AskTeacherActivity", "getQuestionPriceRxJava error, ${response as Throwable}")
        ToastUtils.show("获取价格失败，请重新选择")
    }
}

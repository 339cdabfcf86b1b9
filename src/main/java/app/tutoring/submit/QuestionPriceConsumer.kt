/*
 * Handles a question price response for the PriceRequestAction that created it. On success it
 * writes both prices onto the activity and runs the action's callback.
 */
package app.tutoring.submit

import app.ui.toast.ToastUtils
import com.bytedance.common.utility.Logger
import com.welsato.h.solution.proto.PB_Solution.GetQuestionPriceResp
import io.reactivex.functions.Consumer

internal class QuestionPriceConsumer(private val owner: PriceRequestAction) : Consumer<Any> {

    override fun accept(response: Any) {
        response as GetQuestionPriceResp
        // Only a present error object with code 0 counts as success; a missing baseResp or error
        // is a failure.
        val successful = response.baseResp?.error?.let { it.code == 0 } == true
        if (successful) {
            owner.activity.originalPrice = response.price
            owner.activity.price = response.discountPrice
            // The callback runs only after both prices are stored. On failure it is not called and
            // only a toast is shown.
            owner.callback?.invoke()
            Logger.d("AskTeacherActivity", "getQuestionPriceRxJava succeed, is ${owner.activity.price}")
        } else {
            ToastUtils.show("获取价格失败，请重新选择")
            Logger.d("AskTeacherActivity", "getQuestionPriceRxJava error code != 0, $response")
        }
    }
}

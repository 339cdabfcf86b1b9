/*
 * Error handler for the coupon fetch. It casts the value to Throwable, runs the optional callback,
 * then logs the message.
 */
package app.tutoring.submit

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

internal class CouponErrorConsumer(private val callback: (() -> Unit)?) : Consumer<Any> {

    override fun accept(response: Any) {
        response as Throwable
        callback?.invoke()
        Logger.e("AskTeacherActivity", "fetch user available coupon error: ${response.message}")
    }
}

/*
 * Error handler for question submission. It casts the value to Throwable and logs its message,
 * showing nothing to the user.
 */
package app.tutoring.submit

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

internal object SubmitErrorConsumer : Consumer<Any> {

    override fun accept(response: Any) {
        response as Throwable
        Logger.e("AskTeacherActivity", "ask question error: ${response.message}")
    }
}

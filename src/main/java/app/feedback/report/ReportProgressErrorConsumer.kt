/*
 * Logs a thrown video progress report error by its message; nothing else happens.
 */
package app.feedback.report

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

object ReportProgressErrorConsumer :
    Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.i(
            "ReportHelper", "report video progress failed, reason = ${error.message}"
        )
    }
}

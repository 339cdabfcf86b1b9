/*
 * Logs a thrown watch-history report error along with the type, item, search and chapter ids it
 * concerns.
 */
package app.feedback.report

import com.bytedance.common.utility.Logger
import io.reactivex.functions.Consumer

class WatchHistoryErrorConsumer(
    private val type: Int,
    private val itemId: Long,
    private val searchId: Long?,
    private val chapterId: Long?
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Logger.i(
            "ReportHelper", "report watch history failed, reason = ${error.message}" +
                    " type = $type, itemId = $itemId, " +
                    "seachId = $searchId, chapterId = $chapterId"
        )
    }
}

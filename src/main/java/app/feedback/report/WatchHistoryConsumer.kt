/*
 * Handles a watch-history report response. On success it hands the server's watchTime to
 * onSuccess. Either way it logs the type, item, search and chapter ids.
 */
package app.feedback.report

import com.bytedance.common.utility.Logger
import com.welsato.h.library.proto.PB_Library
import io.reactivex.functions.Consumer

class WatchHistoryConsumer(
    private val onSuccess: (Long) -> Unit,
    private val type: Int,
    private val itemId: Long,
    private val searchId: Long?,
    private val chapterId: Long?
) : Consumer<PB_Library.ReportWatchHistoryResp> {
    override fun accept(response: PB_Library.ReportWatchHistoryResp) {
        // A null baseResp or error counts as failure, and onSuccess is skipped.
        if (response.baseResp?.error?.code == 0) {
            // onSuccess runs before the log line.
            onSuccess(response.watchTime)
            Logger.i(
                "ReportHelper", "report watch history success, " +
                        "type = $type, itemId = $itemId, " +
                        "seachId = $searchId, chapterId = $chapterId"
            )
        } else {
            Logger.i(
                "ReportHelper", "report watch history failed," +
                        " error = ${response.baseResp} type = $type, " +
                        "itemId = $itemId, " +
                        "seachId = $searchId, chapterId = $chapterId"
            )
        }
    }
}

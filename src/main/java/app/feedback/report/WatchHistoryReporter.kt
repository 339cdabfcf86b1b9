/*
 * Sends one watch-history report for an item and subscribes to it directly. The response goes to
 * WatchHistoryConsumer and errors go to WatchHistoryErrorConsumer, and both get the same ids for
 * logging.
 */
package app.feedback.report

import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import app.common.util.homesubmit.getLibraryService
import com.welsato.h.library.proto.PB_Library
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

object WatchHistoryReporter {

    fun reportWatchHistory(
        type: Int,
        itemId: Long,
        searchId: Long?,
        chapterId: Long?,
        onSuccess: (Long) -> Unit,
    ): Disposable {

        val req = PB_Library.ReportWatchHistoryReq()
        req.type = type
        req.itemId = itemId
        // A null searchId or chapterId leaves that request field unset; chapterId goes into
        // catalogId.
        searchId?.let {
            req.searchId = it
        }
        chapterId?.let {
            req.catalogId = it
        }
        // Runs on the network scheduler and delivers on the main thread. The caller holds the
        // returned Disposable to drop the callbacks.
        return CommonUtils.getLibraryService().reportWatchHistory(req)
            .subscribeOn(AppExecutors.networkScheduler)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                WatchHistoryConsumer(
                    onSuccess, type, itemId,
                    searchId, chapterId
                ),
                WatchHistoryErrorConsumer(
                    type, itemId, searchId, chapterId
                )
            )
    }
}

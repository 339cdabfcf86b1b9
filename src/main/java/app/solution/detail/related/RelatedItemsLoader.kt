/*
 * Fetches the related items for one solution item and reports how long this took since `startTime`
 * as a "render_finish" event. The lookup runs on `Dispatchers.IO`. After it returns, the code
 * calls the view and the presenter on the caller's dispatcher. A null result passes FAIL to the
 * fragment. Any other result passes HIDE. Only a non-empty list is stored in `chapterInfo` before
 * the view items are rebuilt.
 */
package app.solution.detail.related

import app.db.solution.SolutionItem
import app.solution.detail.LoadStatus
import com.fenrozo.business.solution.detail.base.SolutionBaseDetailPresenter
import kotlinx.coroutines.withContext
import a.r.a.track.TrackEvent
import app.common.util.CommonUtils
import kotlinx.coroutines.Dispatchers

class RelatedItemsLoader(
    private val presenter: SolutionBaseDetailPresenter<*>,
    private val item: SolutionItem,
    private val startTime: Long
) {
    /**
     * Must run inside a coroutine. The fragment is reached through a safe cast, so no view call
     * happens if `currentView` is some other type.
     */
    suspend fun loadRelatedItems() {
        val relatedItem = withContext(Dispatchers.IO) {
            presenter.tracker.getRelatedItems(item)
        }

        if (relatedItem == null) {
            (presenter.currentView as? SolutionDetailBaseFragment<*>)?.handle(LoadStatus.FAIL)
            // Elapsed milliseconds since `startTime`, truncated to Int by `toInt`.
            val renderTime = System.currentTimeMillis() - startTime
            val event = TrackEvent.of("render_finish")
            event.addInt("is_success", 0)
            event.addString("part", "solution_list")
            event.addInt("render_duration", renderTime.toInt())
            CommonUtils.sendEvent(event)
            return
        }

        // A null or empty list is logged as success (`is_success` 1) but leaves `chapterInfo`
        // unchanged.
        if (relatedItem.items.isNullOrEmpty()) {
            (presenter.currentView as? SolutionDetailBaseFragment<*>)?.handle(LoadStatus.HIDE)
            val renderTime = System.currentTimeMillis() - startTime
            val event = TrackEvent.of("render_finish")
            event.addInt("is_success", 1)
            event.addString("part", "solution_list")
            event.addInt("render_duration", renderTime.toInt())
            CommonUtils.sendEvent(event)
            return
        }

        (presenter.currentView as? SolutionDetailBaseFragment<*>)?.handle(LoadStatus.HIDE)
        // The click handlers search this value by item id.
        presenter.chapterInfo = relatedItem
        presenter.rebuildViewItems()

        val renderTime = System.currentTimeMillis() - startTime
        val event = TrackEvent.of("render_finish")
        event.addInt("is_success", 1)
        event.addString("part", "solution_list")
        event.addInt("render_duration", renderTime.toInt())
        CommonUtils.sendEvent(event)
    }
}

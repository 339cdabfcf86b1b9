/*
 * Callable that receives a question id and posts an ADD_RECENT history event on the default
 * EventBus, saving the presenter's detail item as a type-3 entry keyed by stepId.
 */
package solution.detail.ai

import app.event.history.HistoryAction
import app.event.history.HistoryEvent
import app.event.history.HistoryEventData
import app.event.history.HistoryWriteInfo
import com.fenrozo.business.solution.detail.SolutionAiDetailPresenter
import app.cache.solution.HistoryEntity
import org.greenrobot.eventbus.EventBus

class RecentAddAction(private val presenter: SolutionAiDetailPresenter, private val stepId: Long) : Function1<Long, Unit> {
    override operator fun invoke(questionId: Long) {
        // detailItem is read when the action runs, not when it is constructed.
        val histories = HistoryEntity(itemId = stepId, type = 3, aiSolution = presenter.detailItem)
        EventBus.getDefault().post(HistoryEvent(HistoryAction.ADD_RECENT, HistoryEventData(historyWriteInfo = HistoryWriteInfo(listOf(histories)))))
    }
}

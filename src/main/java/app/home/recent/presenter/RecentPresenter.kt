package app.home.recent.presenter

import app.cache.solution.HistoryEntity
import app.home.recent.RecentChangeType
import app.home.recent.RecentMarker

/**
 * The recent-history list a screen shows, as CellEventHub sees it.
 */
object RecentPresenter {
    interface Cell : RecentMarker {
        val items: List<HistoryEntity>
        fun notifyChanged(type: RecentChangeType, items: List<HistoryEntity>)
    }
}

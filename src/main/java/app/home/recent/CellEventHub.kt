/*
 * Keeps a set of recent-item markers and reorders their items when new history entries arrive. It
 * registers itself on the default EventBus and, for each ADD_RECENT event delivered on the main
 * thread, moves the added entries to the front of every registered cell and notifies it with
 * ADDITION. The reordered rows are then written to the database in one transaction on the io
 * executor. Each marker also gets an adapter that exposes its items as a HistoryChangeListener and
 * re-sends the current list as UPDATE on any change.
 */
package app.home.recent

import app.db.AppDatabases
import app.db.solution.SolutionItem
import app.cache.pdf.PdfEntity
import app.cache.solution.AiSolutionEntity
import app.cache.solution.HistoryEntity
import app.cache.solution.ItemDetailHolder
import app.common.threads.AppExecutors
import app.home.recent.presenter.RecentPresenter
import app.lookup.event.CellChangeEvent
import app.lookup.event.CellChangeKind
import app.lookup.event.HistoryChangeListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

object CellEventHub {
    /**
     * A marker added twice appears twice in listeners and is notified twice, while its entry here
     * is just replaced; removeListener drops only the first list occurrence.
     */
    private val listenerAdapters = HashMap<RecentMarker, HistoryChangeListener>()
    private val listeners = mutableListOf<RecentMarker>()

    init {
        // Runs on first access of the object, so events are received only after something has
        // touched CellEventHub.
        EventBus.getDefault().register(this)
    }

    fun addListener(listener: RecentMarker) {
        listeners.add(listener)
        listenerAdapters[listener] = CellListenerAdapter(listener)
    }

    fun removeListener(listener: RecentMarker) {
        listeners.remove(listener)
        listenerAdapters.remove(listener)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCellChangeEvent(event: CellChangeEvent) {
        // Only ADD_RECENT is handled; every other kind is ignored.
        when (event.kind) {
            CellChangeKind.ADD_RECENT -> {
                // A null payload, null entries or an empty list skips notification entirely.
                event.payload?.entries?.takeIf { it.isNotEmpty() }?.let { i ->
                    listeners.forEach {
                        (it as RecentPresenter.Cell).notifyChanged(
                            app.home.recent.RecentChangeType.ADDITION,
                            reorderCells(it, i)
                        )
                    }
                }
            }

            else -> {}
        }
    }

    // Moves the added entries to the front of the cell's items and stores them in the background.
    fun reorderCells(
        cell: RecentMarker,
        additions: List<HistoryEntity>
    ): List<HistoryEntity> {
        // Works on a copy so the cell's own list is unchanged until notifyChanged; a marker that
        // is not a Cell throws here.
        val cells = (cell as RecentPresenter.Cell).items.toMutableList()
        val entities = mutableListOf<HistoryEntity>()
        val details = mutableListOf<ItemDetailHolder>()
        val solutions = mutableListOf<SolutionItem>()
        val aiSolutions = mutableListOf<AiSolutionEntity>()
        additions.forEach { r ->
            val oldSelected = cells.firstOrNull { it.type == r.type && it.itemId == r.itemId }
            if (oldSelected != null) {
                cells.remove(oldSelected)
            }
            cells.add(0, r)
            entities.add(r)
            // Type 1 saves the detail and its nested solution item, type 2 the solution item, type
            // 3 the AI solution; other types save only the history row.
            when (r.type) {
                1 -> {
                    r.itemDetail?.let {
                        it.solutionItem?.let(solutions::add)
                        details.add(it)
                    }
                }

                2 -> {
                    r.solutionItem?.let(solutions::add)
                }

                3 -> {
                    r.aiSolution?.let(aiSolutions::add)
                }
            }
        }
        // Writes run on the io executor, while the reordered list is computed and returned on the
        // main thread.
        AppExecutors.io.execute(CellDispatchTask(entities, details, solutions, aiSolutions))
        return cells
    }

    private class CellDispatchTask(
        private val entities: List<HistoryEntity>,
        private val details: List<ItemDetailHolder>,
        private val solutions: List<SolutionItem>,
        private val aiSolutions: List<AiSolutionEntity>,
    ) : Runnable {
        override fun run() {
            // Nothing is written when database is null; each null dao skips only its own insert.
            AppDatabases.database?.runInTransaction(Runnable {
                AppDatabases.watchHistoryDao?.insertAll(entities)
                AppDatabases.solutionDao?.insertAll(details)
                AppDatabases.solutionItemDao?.insertAll(solutions)
                AppDatabases.aiSolutionDao?.insertAll(aiSolutions)
            })
        }
    }

    private class CellListenerAdapter(private val model: RecentMarker) : HistoryChangeListener {
        /**
         * Read at call time, so every getter and callback sees the cell's current items.
         */
        private val cell get() = model as RecentPresenter.Cell

        override fun getPdfEntities() = emptyList<PdfEntity>()

        override fun getAiSolutions() = cell.items.mapNotNull { it.aiSolution }

        override fun getSolutionItems() =
            cell.items.mapNotNull { it.itemDetail?.solutionItem }.plus(cell.items.mapNotNull { it.solutionItem })

        override fun onPdfChanged(changedItems: List<PdfEntity>) {
            // The changed items are ignored; the whole current list is re-sent as UPDATE.
            cell.notifyChanged(app.home.recent.RecentChangeType.UPDATE, cell.items)
        }

        override fun onSolutionItemsChanged(changedItems: List<SolutionItem>) {
            cell.notifyChanged(app.home.recent.RecentChangeType.UPDATE, cell.items)
        }

        override fun onAiSolutionsChanged(changedItems: List<AiSolutionEntity>) {
            cell.notifyChanged(app.home.recent.RecentChangeType.UPDATE, cell.items)
        }
    }
}

/*
 * Keeps one in-memory watch-history list for a given list type and applies ADD_RECENT events to it
 * on the main thread. When syncEnabled is true, it also mirrors the changes into the database on
 * the IO executor. items is shared with the HistoryProxy held in adapter, which reads it and
 * routes change callbacks back to persistSolutionItems and persistAiSolutions. Those methods
 * schedule SolutionItemSyncTask or AiSolutionSyncTask for non-empty changes and then call
 * notifyObserver on recentLiveData. unregister() undoes both subscriptions, EventBus for this
 * controller and ListenerRegistry for the adapter.
 */
package app.home.recent

import app.db.AppDatabases
import app.db.solution.SolutionItem
import app.cache.solution.AiSolutionEntity
import app.cache.solution.HistoryEntity
import app.cache.solution.ItemDetailHolder
import app.common.threads.AppExecutors
import app.lookup.event.CellChangeEvent
import app.lookup.event.CellChangeKind
import app.event.registry.ListenerRegistry
import base.livedata.notifyObserver
import com.welsato.h.library.proto.PB_Library
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * filterId is read only by the book and chapter list types, where it is matched against the
 * solution item's bookId or chapterId.
 */
class WatchHistoryController(val listType: PB_Library.WatchHistoryListType,
                             val items: MutableList<HistoryEntity>,
                             val recentLiveData: androidx.lifecycle.MutableLiveData<List<HistoryEntity>>,
                             scrollLiveData: androidx.lifecycle.MutableLiveData<Int>,
                             val syncEnabled: Boolean,
                             val filterId: Long? = null,
) {
    /**
     * The proxy is built around this controller, so its getters always read the current items
     * list.
     */
    val adapter = HistoryProxy(this)

    fun unregister() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this)
        ListenerRegistry.unregister(adapter)
    }

    fun persistAiSolutions(changedItems: List<AiSolutionEntity>) {
        // Empty changes skip the background task, but observers are notified either way.
        if (syncEnabled && changedItems.isNotEmpty()) {
            AppExecutors.io.submit(AiSolutionSyncTask(changedItems))
        }
        recentLiveData.notifyObserver()
    }

    fun persistSolutionItems(changedItems: List<SolutionItem>) {
        if (syncEnabled && changedItems.isNotEmpty()) {
            AppExecutors.io.submit(SolutionItemSyncTask(changedItems))
        }
        recentLiveData.notifyObserver()
    }


    /**
     * Events are delivered on the main thread, so items is changed only there, while the IO work
     * below gets its own lists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCellChangeEvent(event: CellChangeEvent) {
        when (event.kind) {
            CellChangeKind.ADD_RECENT -> {
                val changedItems: List<HistoryEntity>?
                // entry types: 1 item search, 2 item solution, 3 AI solution
                when (listType) {
                    PB_Library.WatchHistoryListType.WatchHistoryListType_ALL -> {
                        changedItems = event.payload?.entries
                    }
                    PB_Library.WatchHistoryListType.WatchHistoryListType_BookExerciseSolution -> {
                        // With filterId null, this keeps type 2 entries whose solutionItem or
                        // bookId is null, because null == null holds.
                        changedItems = event.payload?.entries?.filter {
                            it.type == 2
                                    && it.solutionItem?.bookId == filterId
                        }
                    }
                    PB_Library.WatchHistoryListType.WatchHistoryListType_CatalogExerciseSolution -> {
                        changedItems = event.payload?.entries?.filter {
                            it.type == 2
                                    && it.solutionItem?.chapterId == filterId
                        }
                    }
                    PB_Library.WatchHistoryListType.WatchHistoryListType_ExerciseSolution -> {
                        changedItems = event.payload?.entries?.filter {
                            it.type == 2
                        }
                    }
                    PB_Library.WatchHistoryListType.WatchHistoryListType_FormulaSolution -> {
                        changedItems = event.payload?.entries?.filter {
                            it.type == 3
                        }
                    }
                    PB_Library.WatchHistoryListType.WatchHistoryListType_ItemSearch -> {
                        changedItems = event.payload?.entries?.filter {
                            it.type == 1
                        }
                    }
                    else -> {
                        // Any other list type takes no entries, but the rest of this branch still
                        // runs and notifies observers.
                        changedItems = null
                    }
                }
                val addedItems = changedItems ?: listOf()
                val changedHistoryItems = arrayListOf<HistoryEntity>()
                val changedDetailItems = arrayListOf<ItemDetailHolder>()
                val changedSolutionItems = arrayListOf<SolutionItem>()
                val changedAiItems = arrayListOf<AiSolutionEntity>()

                addedItems.forEach { newEntity ->
                    // 查询是否已经存在
                    val dbItem = items.find { it.type == newEntity.type
                            && it.itemId == newEntity.itemId }
                    // Removing a null match does nothing; otherwise the older entry with the same
                    // type and itemId is dropped, so each pair appears once. Each new entry is put
                    // at the front, so a payload [X, Y] leaves the list as [Y, X, older entries].
                    items.remove(dbItem)
                    items.add(0, newEntity)
                    changedHistoryItems.add(newEntity)
                    // 收集要缓存的数据
                    when (newEntity.type) {
                        // A type 1 entry with no itemDetail stores only its history row; when it
                        // has one, the detail and its nested solutionItem are both cached.
                        1 -> {
                            val detail = newEntity.itemDetail
                            if (detail != null) {
                                detail.solutionItem?.let { changedSolutionItems.add(it) }
                                changedDetailItems.add(detail)
                            }
                        }
                        2 -> {
                            newEntity.solutionItem?.let { changedSolutionItems.add(it) }
                        }
                        3 -> {
                            newEntity.aiSolution?.let { changedAiItems.add(it) }
                        }
                    }
                }
                recentLiveData.notifyObserver()
                if (syncEnabled) {
                    // All four lists are complete before this lambda runs and are not touched
                    // again on the main thread, so the IO thread reads them on its own.
                    AppExecutors.io.execute {
                        if (changedHistoryItems.isNotEmpty()) {
                            // Each DAO is read at write time, and a null DAO skips only its own
                            // table without stopping the other writes.
                            AppDatabases.watchHistoryDao?.insertAll(changedHistoryItems)
                        }
                        if (changedDetailItems.isNotEmpty()) {
                            AppDatabases.solutionDao?.insertAll(changedDetailItems)
                        }
                        if (changedSolutionItems.isNotEmpty()) {
                            AppDatabases.solutionItemDao?.insertAll(changedSolutionItems)
                        }
                        if (changedAiItems.isNotEmpty()) {
                            AppDatabases.aiSolutionDao?.insertAll(changedAiItems)
                        }
                    }
                }
            }
            else -> {
            }
        }
        // This call runs for every event kind with an empty list, so it schedules no sync and only
        // notifies recentLiveData; an ADD_RECENT event therefore notifies twice.
        persistSolutionItems(arrayListOf())
    }
}

package app.home.recent

import androidx.lifecycle.MutableLiveData
import app.cache.solution.AiSolutionEntity
import app.cache.solution.HistoryEntity
import app.cache.solution.ItemDetailHolder
import app.db.AppDatabases
import app.db.UserDatabase
import app.db.solution.SolutionItem
import app.lookup.event.CellChangeEvent
import app.lookup.event.CellChangeKind
import app.lookup.event.CellChangePayload
import com.welsato.h.library.proto.PB_Library.WatchHistoryListType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.Executors

/** The local history stores behind recently watched (C4/C5): what reaches which table, and what each list keeps. */
@RunWith(RobolectricTestRunner::class)
class RecentStoresTest {

    /** Room refuses queries on the main thread, as the app's own callers know. */
    private fun <T> onWorker(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private fun <T> waitFor(block: () -> T?): T? {
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            block()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    /** Type 1 a searched item (with its item), 2 an item, 3 an AI solution, 4 a row only. */
    private fun entry(id: Long, type: Int) = HistoryEntity(timestamp = 1000 - id, type = type, itemId = id).apply {
        when (type) {
            1 -> itemDetail = ItemDetailHolder(searchId = id, itemId = id, solutionItem = SolutionItem(itemId = 100 + id))
            2 -> solutionItem = SolutionItem(itemId = id)
            3 -> aiSolution = AiSolutionEntity(formulaId = id, formulaText = "x^$id")
        }
    }

    private fun aiRows(): Int = onWorker {
        AppDatabases.database!!.openHelper.readableDatabase.query("SELECT COUNT(*) FROM AiSolutionEntity").use {
            it.moveToFirst()
            it.getInt(0)
        }
    }

    @Test
    fun theFirstTenEntriesReplaceTheCacheTablesByTypeAndItemsAreOnlyAdded() {
        UserDatabase.setActiveUser("0")
        val types = listOf(1, 2, 3, 4)
        val entries = (1L..14L).map { entry(it, types[((it - 1) % 4).toInt()]) }

        RecentManager.updateItems(entries)
        // the whole list is shown, but only the first ten are kept locally
        assertEquals(14, RecentManager.historyLiveData.value!!.size)
        assertNotNull(waitFor { onWorker { AppDatabases.watchHistoryDao!!.all }.takeIf { it.size == 10 } })
        assertEquals((1L..10L).toSet(), onWorker { AppDatabases.watchHistoryDao!!.all.map { it.itemId }.toSet() })
        onWorker {
            // a searched item keeps its search and its item; an item keeps itself
            assertNotNull(AppDatabases.solutionDao!!.query(1))
            assertNotNull(AppDatabases.solutionDao!!.query(9))
            assertNull(AppDatabases.solutionDao!!.query(2))
            listOf(101L, 105L, 109L, 2L, 6L, 10L).forEach { assertNotNull("item $it", AppDatabases.solutionItemDao!!.findById(it)) }
            assertNull(AppDatabases.solutionItemDao!!.findById(14))
        }
        assertEquals(2, aiRows())

        // the next list replaces the history, searches and AI solutions; items already kept stay
        RecentManager.updateItems(listOf(entry(20, 2)))
        assertNotNull(waitFor { onWorker { AppDatabases.watchHistoryDao!!.all }.takeIf { it.map { e -> e.itemId } == listOf(20L) } })
        onWorker {
            assertNull(AppDatabases.solutionDao!!.query(1))
            assertNotNull(AppDatabases.solutionItemDao!!.findById(20))
            assertNotNull(AppDatabases.solutionItemDao!!.findById(2))
        }
        assertEquals(0, aiRows())
    }

    @Test
    fun aListTakesOnlyItsOwnTypeNewestFirstWithoutDuplicates() {
        val items = mutableListOf(entry(1, 1), entry(2, 1))
        val shown = MutableLiveData<List<HistoryEntity>>(items)
        var notified = 0
        shown.observeForever { notified++ }
        notified = 0
        val searches = WatchHistoryController(WatchHistoryListType.WatchHistoryListType_ItemSearch, items, shown, MutableLiveData(), false)

        // a search list takes only searched items; one already there moves to the front
        searches.onCellChangeEvent(CellChangeEvent(CellChangeKind.ADD_RECENT, CellChangePayload(listOf(entry(5, 2), entry(2, 1), entry(6, 3)))))
        assertEquals(listOf(2L, 1L), items.map { it.itemId })
        assertEquals(2, notified)

        // an exercise list takes only items; an event without entries changes nothing but still notifies
        val exercises = WatchHistoryController(WatchHistoryListType.WatchHistoryListType_ExerciseSolution, mutableListOf(), MutableLiveData(), MutableLiveData(), false)
        exercises.onCellChangeEvent(CellChangeEvent(CellChangeKind.ADD_RECENT, CellChangePayload(listOf(entry(7, 2), entry(8, 1), entry(9, 2)))))
        assertEquals(listOf(9L, 7L), exercises.items.map { it.itemId })
        exercises.onCellChangeEvent(CellChangeEvent(CellChangeKind.ADD_RECENT, null))
        assertEquals(listOf(9L, 7L), exercises.items.map { it.itemId })
        searches.unregister()
        exercises.unregister()
    }
}

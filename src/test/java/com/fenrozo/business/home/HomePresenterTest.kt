/*
 * Tests HomePresenter through Section, a fake RecentView that records what is shown, the "more"
 * flag and how often the list is cleared. Each test builds the presenter on a fresh Section and
 * calls onRestore with an empty StateBundle. It then drives the presenter by setting
 * RecentManager's historyLiveData and stateLiveData. The assertions run right after each set, so
 * the presenter's updates must reach Section synchronously. entry builds history rows: type 3
 * carries an AiSolutionEntity, and any other type carries a SolutionItem with an optional video.
 */
package com.fenrozo.business.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import a.r.a.track.TrackHandler
import app.cache.solution.AiSolutionEntity
import app.cache.solution.HistoryEntity
import app.base.ui.BaseFragment
import app.common.state.StateBundle
import app.db.solution.SolutionItem
import app.home.recent.RecentManager
import app.home.recent.RecentRefresh
import app.home.recent.RecentView
import app.list.adapter.ListItem
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules of Home's recent section (HomePresenter): how many rows, "more", failed refreshes, which solution a row opens. */
@RunWith(RobolectricTestRunner::class)
class HomePresenterTest {

    /** Home's recent section as the presenter sees it: a page (the track handler) and the list's lifecycle. */
    class Section : BaseFragment(), RecentView {
        /**
         * An owner held at RESUMED gives the presenter an active lifecycle for observing LiveData,
         * even though the fragment is never attached.
         */
        private val owner = object : LifecycleOwner {
            val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
            override fun getLifecycle(): Lifecycle = registry
        }
        override fun getLayoutId() = 0
        override val listState: LifecycleOwner get() = owner
        override val viewState: TrackHandler get() = this
        var shown: List<ListItem>? = null
        var more: Boolean? = null
        var cleared = 0
        override fun setPageCount(pages: Int) {}
        /**
         * The presenter's second argument is stored as more, and the tests read it as whether
         * "more" is offered.
         */
        override fun showEntities(entities: List<ListItem>, overwrite: Boolean) {
            shown = entities
            more = overwrite
        }
        override fun clearEntities() {
            cleared++
            shown = null
        }
    }

    /**
     * type defaults to 2, and itemId doubles as formulaId for AI rows, so entry(32, type = 3) has
     * formulaId 32.
     */
    private fun entry(itemId: Long, type: Int = 2, video: Boolean = false) = HistoryEntity(type = type, itemId = itemId).apply {
        when (type) {
            3 -> aiSolution = AiSolutionEntity(formulaId = itemId, formulaText = "x^$itemId")
            else -> solutionItem = SolutionItem(itemId = itemId, videos = if (video) listOf("v-$itemId") else null)
        }
    }

    @Test
    fun showsAtMostFiveAndMoreOnlyAboveFive() {
        val section = Section()
        HomePresenter(section).onRestore(StateBundle(null))

        RecentManager.historyLiveData.value = (1L..7L).map { entry(it, video = it == 1L) }
        // The seven entries give ids "21" to "25", the first five. Each id is the type 2 followed
        // by itemId, and entry 1, the only one with a video, becomes a video row.
        assertEquals(listOf("21", "22", "23", "24", "25"), section.shown!!.map { (it as? SolutionTextViewItem)?.id ?: (it as SolutionVideoViewItem).id })
        assertTrue(section.shown!![0] is SolutionVideoViewItem)
        assertEquals(true, section.more)

        // Exactly five entries show all five with more false, so more needs at least six.
        RecentManager.historyLiveData.value = (1L..5L).map { entry(it) }
        assertEquals(5, section.shown!!.size)
        assertEquals(false, section.more)

        // a null history shows as empty
        RecentManager.historyLiveData.value = null
        assertEquals(0, section.shown!!.size)
        assertEquals(false, section.more)
    }

    @Test
    fun aFailedRefreshClearsOnlyWhenNothingIsShown() {
        val section = Section()
        HomePresenter(section).onRestore(StateBundle(null))

        RecentManager.historyLiveData.value = listOf(entry(8))
        RecentManager.stateLiveData.value = RecentRefresh(false)
        // A failed refresh while a row is shown leaves the row alone; the same failure after an
        // empty history clears once and sets shown to null.
        assertEquals(0, section.cleared)
        assertEquals(1, section.shown!!.size)

        RecentManager.historyLiveData.value = emptyList()
        RecentManager.stateLiveData.value = RecentRefresh(false)
        assertEquals(1, section.cleared)
        assertNull(section.shown)
    }

    @Test
    fun aRowOpensItsOwnSolutionByType() {
        val section = Section()
        val presenter = HomePresenter(section)
        presenter.onRestore(StateBundle(null))
        RecentManager.historyLiveData.value = listOf(entry(31), entry(32, type = 3))
        val app = shadowOf(RuntimeEnvironment.getApplication())

        // an item row: its item, marked as seen from the history
        val item = section.shown!![0] as SolutionTextViewItem
        // Invoking the row's listener stands for a tap, and the started intent is read from the
        // application's shadow.
        item.listener!!.invoke(item)
        val first = app.nextStartedActivity
        assertEquals(31L, first.getParcelableExtra<SolutionItem>("solution_item_entity")!!.itemId)
        assertTrue(first.getBooleanExtra("key_solution_is_history", false))

        // an AI solution row: the AI solution, without the history mark
        val ai = section.shown!![1] as SolutionTextViewItem
        // "332" is the type 3 followed by itemId 32.
        assertEquals("332", ai.id)
        ai.listener!!.invoke(ai)
        val second = app.nextStartedActivity
        assertEquals(32L, second.getParcelableExtra<AiSolutionEntity>("solution_ai_search_result")!!.formulaId)
        assertFalse(second.hasExtra("key_solution_is_history"))
    }
}

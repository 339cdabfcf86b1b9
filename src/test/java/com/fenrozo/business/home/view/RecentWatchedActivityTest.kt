package com.fenrozo.business.home.view

import android.graphics.PixelFormat
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.db.AppDatabases
import app.db.solution.SolutionItem
import app.home.recent.HomeFragment
import app.home.recentwatched.RecentTabFragment
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.splash.AppStart
import com.fenrozo.business.solution.view.SolutionDetailActivity
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.util.concurrent.Executors

/** Recently watched (C4): Home's recent section (HomePresenter), its "view all", the history page it opens and the local store it fills (C5). */
@RunWith(RobolectricTestRunner::class)
class RecentWatchedActivityTest : BackendTestBase() {

    private fun watched(backend: BackendServer, itemId: Long, content: String, video: String? = null) {
        backend.store.add("items", JsonObject().apply {
            addProperty("itemId", itemId)
            add("bundler", JsonObject().apply { addProperty("content", content) })
            if (video != null) add("videoInfos", JsonArray().apply { add(video) })
        })
        backend.store.add("watch_history", JsonObject().apply {
            addProperty("type", 2)
            addProperty("itemId", itemId)
            addProperty("watchTime", itemId)
        })
    }

    private fun RecyclerView.laidOut(): RecyclerView = apply {
        measure(0, 0)
        layout(0, 0, 1080, 1920)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // drawables as drawn
    fun homeShowsTheLatestFiveAndViewAllOpensTheWholeHistory() {
        val backend = AppStart.fresh()
        watched(backend, 11, "Solve 2x + 3 = 7")
        for (i in 12L..15L) watched(backend, i, "Question $i")
        watched(backend, 16, "The area of a circle", video = "v-16")
        val main = AppStart.toMainAsVisitor()
        val home = main.supportFragmentManager.findFragmentByTag("home_fragment") as HomeFragment
        val root = home.requireView()

        // Home's recent section: the newest five of six, a watched video as a video row, and "view all"
        assertNotNull("the history arrives", waitFor {
            home.recentAdapter.takeIf { it.itemCount == 5 && (it.getItem(0) as? SolutionVideoViewItem)?.id == "216" }
        })
        assertEquals("The area of a circle", (home.recentAdapter.getItem(0) as SolutionVideoViewItem).titleStr)
        assertEquals(listOf("215", "214", "213", "212"), (1..4).map { (home.recentAdapter.getItem(it) as SolutionTextViewItem).id })
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.home_main_recent_layout).visibility)
        val viewAll = root.findViewById<TextView>(R.id.home_main_recent_tv_view_all)
        assertEquals(View.VISIBLE, viewAll.visibility)

        // "view all": the history page, one list of everything, no tabs, titled "Recently viewed"
        viewAll.performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(RecentWatchedActivity::class.java.name, opened.component?.className)
        val recent = Robolectric.buildActivity(RecentWatchedActivity::class.java, opened).setup().get()
        assertEquals(View.GONE, recent.findViewById<View>(R.id.tablayout).visibility)
        val bar = recent.findViewById<View>(R.id.tool_bar)
        assertEquals("Recently viewed", bar.findViewById<TextView>(R.id.tv_title).text.toString())
        val list = recent.fragments.single() as RecentTabFragment
        assertNotNull("all six arrive", waitFor { list.adapter.itemCount.takeIf { it == 6 } })
        assertEquals("211", (list.adapter.getItem(5) as SolutionTextViewItem).id)
        // the history is kept on the device (C5): Room reads off the main thread, as the app's own readers do
        val kept = { Executors.newSingleThreadExecutor().submit<List<Long>> { AppDatabases.watchHistoryDao?.all?.map { it.itemId } }.get() }
        assertEquals((16L downTo 11L).toList(), waitFor { kept().takeIf { it.size == 6 } })

        // tapping a row opens its solution, marked as seen from the history
        val rows = list.requireView().findViewById<RecyclerView>(R.id.history_recycle_view).laidOut()
        val row = rows.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<View>(R.id.fl_click)
        // the row's foreground (a ripple on touch) lets the row show through
        assertNotEquals(PixelFormat.OPAQUE, row.foreground.opacity)
        row.performClick()
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(SolutionDetailActivity::class.java.name, detail.component?.className)
        assertTrue(detail.getBooleanExtra("key_solution_is_history", false))
        assertEquals(11L, detail.getParcelableExtra<SolutionItem>("solution_item_entity")!!.itemId)
    }
}

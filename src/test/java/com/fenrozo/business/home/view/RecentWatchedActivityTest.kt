package com.fenrozo.business.home.view

import android.view.View
import android.widget.TextView
import app.home.recentwatched.RecentTabFragment
import app.router.Router
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.splash.AppStart
import com.fenrozo.commonbusiness.feed.common.SolutionTextViewItem
import com.fenrozo.commonbusiness.feed.common.SolutionVideoViewItem
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Recently watched (C4): the history page its route opens, with what the back end keeps. */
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

    @Test
    fun theRecentlyWatchedRouteListsTheHistoryNewestFirst() {
        val backend = AppStart.fresh()
        watched(backend, 11, "Solve 2x + 3 = 7")
        watched(backend, 12, "The area of a circle", video = "v-12")
        val main = AppStart.toMainAsVisitor()

        Router.buildRoute(main, "//home/recent_watched").open()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(RecentWatchedActivity::class.java.name, opened.component?.className)
        val recent = Robolectric.buildActivity(RecentWatchedActivity::class.java, opened).setup().get()

        // with no history type given: one list of everything, no tabs, titled "Recently viewed"
        assertEquals(View.GONE, recent.findViewById<View>(R.id.tablayout).visibility)
        val bar = recent.findViewById<View>(R.id.tool_bar)
        assertEquals("Recently viewed", bar.findViewById<TextView>(R.id.tv_title).text.toString())
        val list = recent.fragments.single() as RecentTabFragment
        assertNotNull("the history arrives", waitFor { list.adapter.itemCount.takeIf { it == 2 } })

        // newest first; a watched video shows as a video row, the rest as text rows
        val video = list.adapter.getItem(0) as SolutionVideoViewItem
        val text = list.adapter.getItem(1) as SolutionTextViewItem
        assertEquals("The area of a circle", video.titleStr)
        assertEquals("212", video.id)
        assertEquals("Solve 2x + 3 = 7", text.titleStr)
        assertEquals("211", text.id)
    }
}

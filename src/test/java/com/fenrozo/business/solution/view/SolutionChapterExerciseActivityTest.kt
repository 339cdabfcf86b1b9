/*
 * Seeds six items of one book and chapter, opens the first one's detail through the solution
 * service, and taps the chapter row's "view all" to reach the chapter page. It then checks that
 * page's book name, chapter name and solution count. It also builds the chapter page with no
 * extras and expects it to close itself.
 */
package com.fenrozo.business.solution.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.detail.model.SolutionDetailParams
import app.service.locator.ServiceLocator
import app.solution.view.chapter.ChapterTitleViewHolder
import backend.AppPageTest
import backend.waitFor
import com.fenrozo.commonbusiness.service.solution.ISolutionService
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import solution.detail.ai.SolutionTextDetailFragment

/** E5: a solution's page lists the other exercises of its chapter; "view all" opens the chapter's page. */
@RunWith(RobolectricTestRunner::class)
class SolutionChapterExerciseActivityTest : AppPageTest() {

    @Test
    fun viewAllOnTheDetailPageOpensTheChapterAndWithoutChapterItCloses() {
        // Ids 601 to 606 give six items that share bookId 3 and exerciseCatalogId 40. Their "no"
        // runs from 1 to 6 (id - 600). These six are what the "6 solutions" check below counts.
        for (id in 601L..606L) backend.store.add("items", JsonObject().apply {
            addProperty("itemId", id)
            addProperty("bookId", 3L)
            addProperty("bookName", "Algebra 1")
            addProperty("exerciseCatalogId", 40L)
            addProperty("chapterName", "Chapter 2")
            addProperty("no", (id - 600).toInt())
            add("bundler", JsonObject().apply { addProperty("content", "Exercise $id") })
        })
        ServiceLocator.getService(ISolutionService::class.java).enterSolutionDetailActivity(app, SolutionDetailParams(entity = null, itemId = 601L))
        val detail = started(SolutionDetailActivity::class.java)
        // The text tab is added only after the item loads, so the test waits for it before looking
        // up its list.
        waitFor { detail.supportFragmentManager.fragments.any { it is SolutionTextDetailFragment } }
        val list = detail.supportFragmentManager.fragments.filterIsInstance<SolutionTextDetailFragment>().first()
            .requireView().findViewById<RecyclerView>(R.id.recycle_view)
        // The chapter title row is bound only once the list has filled, so the test waits for it
        // before clicking "view all".
        waitFor { rowOf<ChapterTitleViewHolder>(list) != null }
        rowOf<ChapterTitleViewHolder>(list)!!.itemView.findViewById<View>(R.id.tv_view_all).performClick()

        val page = started(SolutionChapterExerciseActivity::class.java)
        assertEquals("Algebra 1", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Chapter 2", page.findViewById<TextView>(R.id.tv_subtitle_1).text.toString())
        assertEquals("6 solutions", page.findViewById<TextView>(R.id.tv_subtitle_2_2).text.toString())

        // This page is built straight from its class, so it gets none of the book or chapter data
        // the detail page would pass. It is expected to finish during setup.
        val empty = Robolectric.buildActivity(SolutionChapterExerciseActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
    }
}

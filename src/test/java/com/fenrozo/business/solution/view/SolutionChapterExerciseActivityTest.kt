package com.fenrozo.business.solution.view

import android.widget.TextView
import app.base.BaseApplication
import app.router.Router
import app.solution.relateditem.RelatedItem
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E5: a textbook chapter, opened through its route as the chapter title row opens it, shows its name and count. */
@RunWith(RobolectricTestRunner::class)
class SolutionChapterExerciseActivityTest {

    @Test
    fun routedChapterShowsItsTitlesAndWithoutChapterCloses() {
        val chapter = RelatedItem("cover.png", "Linear equations", 5, null, 7L, null, 8, 1, 3, "Chapter 2")
        Router.buildRoute(BaseApplication.instance, "//solution/chapter").apply {
            intent.putExtra("key_solution_chapter_item", chapter)
            open()
        }
        val started = shadowOf(BaseApplication.instance).nextStartedActivity
        assertEquals(SolutionChapterExerciseActivity::class.java.name, started.component?.className)

        val page = Robolectric.buildActivity(SolutionChapterExerciseActivity::class.java, started).setup().get()
        assertEquals("Linear equations", page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals("Chapter 2", page.findViewById<TextView>(R.id.tv_subtitle_1).text.toString())
        assertEquals("5 solutions", page.findViewById<TextView>(R.id.tv_subtitle_2_2).text.toString())

        val empty = Robolectric.buildActivity(SolutionChapterExerciseActivity::class.java).setup().get()
        assertTrue(empty.isFinishing)
    }
}

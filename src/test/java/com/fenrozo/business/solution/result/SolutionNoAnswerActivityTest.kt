package com.fenrozo.business.solution.result

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.router.Router
import app.search.model.SubmitItemSearch
import app.solution.noanswer.NoAnswerOnlineAnswerFragment
import app.ui.toast.ToastUtils
import backend.AppPageTest
import backend.waitFor
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** E3: a search without an answer, routed as the search result handler routes it, offers an online answer and submits the question. */
@RunWith(RobolectricTestRunner::class)
class SolutionNoAnswerActivityTest : AppPageTest() {

    @Test
    fun noAnswerOffersAnOnlineAnswerAndSubmitsTheImageKey() {
        signIn()
        val search = SubmitItemSearch(searchId = 9L, image = "https://img.example/tos-abc/q1~300x300.jpg", showManualSolve = true)
        Router.buildRoute(app, "//solution/search_no_result").apply {
            intent.putExtra("solution_search_result", search)
            open()
        }
        val page = started(SolutionNoAnswerActivity::class.java)
        assertTrue(page.supportFragmentManager.findFragmentById(R.id.container) is NoAnswerOnlineAnswerFragment)

        // the offer's texts come from the back end
        val title = page.findViewById<TextView>(R.id.tv_submit_guide_title)
        waitFor { title.text.toString() == "Ask a teacher" }

        page.findViewById<TextView>(R.id.tv_submit).performClick()
        waitFor { backend.store.list("manual_solve").isNotEmpty() }
        val question = backend.store.list("manual_solve").single()
        // the server gets the image's TOS key, not its URL
        assertEquals("tos-abc/q1", question.get("image").asString)
        assertEquals(9L, question.get("searchId").asLong)
        // teachers get it as any asked question: an order waiting for a teacher
        val order = backend.store.list("orders").single()
        assertEquals(question.get("questionId").asLong, order.getAsJsonObject("quiz").get("qid").asLong)
        assertEquals(2, order.get("status").asInt)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("com.fenrozo.business.main.MainActivity", shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun signedOutGoesToLoginAndAFullQueueIsRefused() {
        signIn(false)
        val search = SubmitItemSearch(searchId = 3L, image = "tos-key/q2", showManualSolve = true)
        val intent = Intent(app, SolutionNoAnswerActivity::class.java).putExtra("solution_search_result", search)
        val page = Robolectric.buildActivity(SolutionNoAnswerActivity::class.java, intent).setup().get()
        page.findViewById<TextView>(R.id.tv_submit).performClick()
        assertEquals("com.fenrozo.business.account.login.page.LoginActivity", shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(backend.store.list("manual_solve").isEmpty())

        // signed in, but ten questions are already waiting: code 3, the user is told and stays
        signIn()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the click guard
        repeat(10) { backend.store.add("manual_solve", JsonObject().apply { addProperty("image", "q.jpg") }) }
        page.findViewById<TextView>(R.id.tv_submit).performClick()
        waitFor { ToastUtils.currentToast?.view?.findViewById<TextView>(R.id.text)?.text?.toString() == "Sorry you can not submit the question anymore" }
        assertEquals(10, backend.store.list("manual_solve").size)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun turnedPageKeepsOneFragment() {
        val search = SubmitItemSearch(searchId = 4L, image = "tos-key/q4", showManualSolve = true)
        val intent = Intent(app, SolutionNoAnswerActivity::class.java).putExtra("solution_search_result", search)
        // turning the device builds the page again from its saved state
        val page = Robolectric.buildActivity(SolutionNoAnswerActivity::class.java, intent).setup().recreate().get()
        assertEquals(1, page.supportFragmentManager.fragments.count { it.id == R.id.container })
    }
}

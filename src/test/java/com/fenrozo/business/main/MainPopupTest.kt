package com.fenrozo.business.main

import android.content.Context
import android.os.Looper
import android.widget.TextView
import app.dialog.ad.AdDialog
import app.router.RouteBuilder
import app.router.RouteInterceptor
import app.router.Router
import app.util.keva.KevaManager
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.splash.AppStart
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import home.answer.AnswerResultHintDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The main screen's popups on coming back to it: the online-answer feedback (A8) and the operation popup (A4). */
@RunWith(RobolectricTestRunner::class)
class MainPopupTest : BackendTestBase() {

    private lateinit var backend: BackendServer
    private val routes = mutableListOf<RouteBuilder>()

    /** Records the routes the app opens (the online-answer pages are part 06's and may not be in the build). */
    private val recorder = object : RouteInterceptor {
        override fun matchInterceptRules(route: RouteBuilder) = route.path.startsWith("//online_answer/")
        override fun onInterceptRoute(context: Context, route: RouteBuilder): Boolean = routes.add(route)
    }

    @Before
    fun freshStart() {
        backend = AppStart.fresh()
        Router.addInterceptor(recorder)
    }

    @After
    fun dropRecorder() {
        Router.interceptors.remove(recorder)
    }

    /** Leaves the main screen and comes back to it (the first visit shows the home guide, the popups wait for it). */
    private fun comeBack(main: ActivityController<MainActivity>) {
        main.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anAnsweredQuestionIsAnnouncedAndCheckingItOpensTheAnswer() {
        backend.handle("/h_in/manual_solve/check") { _, _ ->
            JsonObject().apply {
                add("BaseResp", JsonObject().apply { add("error", JsonObject().apply { addProperty("code", 0) }) })
                addProperty("getFeedback", true)
                addProperty("getAnswered", true)
                addProperty("questionId", 55L)
            }
        }
        val main = AppStart.mainAsVisitor()
        comeBack(main)

        val dialog = waitFor {
            main.get().supportFragmentManager.fragments.filterIsInstance<AnswerResultHintDialog>().firstOrNull { it.view != null }
        }
        assertNotNull("the feedback dialog shows", dialog)
        val root = dialog!!.requireView()
        assertEquals(main.get().getString(R.string.home_question_got_answered), root.findViewById<TextView>(R.id.tv_hint_msg).text.toString())
        root.findViewById<TextView>(R.id.tv_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("//online_answer/answer_detail", routes.single().path)
        assertEquals(55L, routes.single().intent.getLongExtra("question_id", 0L))
        assertTrue(dialog.isRemoving || !dialog.isAdded)
    }

    @Test
    fun theOperationPopupFetchedOnOneVisitShowsOnTheNextAndIsReported() {
        backend.store.add("popups", JsonObject().apply {
            addProperty("popupId", 7L)
            add("image", JsonObject().apply { addProperty("url", "https://img.example/popup7.png") })
            addProperty("scheme", "tutoring://home/home_main")
            addProperty("reportInfo", "report-7")
            addProperty("endTime", 4102444800L)
        })
        val main = AppStart.mainAsVisitor()
        // no feedback to give: the operation popup is fetched and kept
        comeBack(main)
        val kept = KevaManager.openRepo(RuntimeEnvironment.getApplication(), "default_sp")
        assertNotNull(waitFor { kept.getString("sp_key_popup_img", "")?.takeIf { it.isNotEmpty() } })

        // the next visit shows it and reports it
        comeBack(main)
        val popup = waitFor { (ShadowDialog.getLatestDialog() as? AdDialog)?.takeIf { it.isShowing } }
        assertNotNull("the operation popup shows", popup)
        assertNotNull(waitFor { backend.store.get("popup_reported") })
        assertEquals("report-7", backend.store.get("popup_reported"))
    }
}

package com.fenrozo.business.main

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.activity.StandardDialogFragment
import app.dialog.ad.AdDialog
import app.home.recent.HomeGuideDialog
import app.question.detail.StudentDetailFragment
import app.util.keva.KevaManager
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.ad.CommonWebActivity
import com.fenrozo.business.main.splash.AppStart
import com.google.gson.JsonObject
import com.ss.android.tutoring.detail.TutorDetailActivity
import com.ss.android.tutoring.R
import home.answer.AnswerResultHintDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The main screen's popups on coming back to it: the online-answer feedback (A8) and the operation popup (A4). */
@RunWith(RobolectricTestRunner::class)
class MainPopupTest : BackendTestBase() {

    private lateinit var backend: BackendServer
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun freshStart() {
        backend = AppStart.fresh()
    }

    /** The main screen leaves the event bus, so the next test's popups are asked for by its own screen only. */
    @After
    fun closeMain() {
        main.pause().stop().destroy()
    }

    /** Leaves the main screen and comes back to it (the first visit shows the home guide, the popups wait for it). */
    private fun comeBack(main: ActivityController<MainActivity>) {
        main.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anAnsweredQuestionIsAnnouncedAndCheckingItOpensTheAnswer() {
        // a question submitted for an online answer, answered by a teacher, its outcome not told yet
        backend.store.add("questions", JsonObject().apply { addProperty("qid", 55L); addProperty("info", "Solve x + 1 = 2"); addProperty("status", 3) })
        backend.store.add("manual_solve", JsonObject().apply { addProperty("questionId", 55L) })
        main = AppStart.mainAsVisitor()
        comeBack(main)

        val dialog = waitFor {
            main.get().supportFragmentManager.fragments.filterIsInstance<AnswerResultHintDialog>().firstOrNull { it.view != null }
        }
        assertNotNull("the feedback dialog shows", dialog)
        val root = dialog!!.requireView()
        assertEquals(main.get().getString(R.string.home_question_got_answered), root.findViewById<TextView>(R.id.tv_hint_msg).text.toString())
        root.findViewById<TextView>(R.id.tv_yes).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // "check" opens that question's detail, loaded by its id
        val opened = shadowOf(main.get()).nextStartedActivity
        assertEquals(55L, opened.getLongExtra("question_id", 0L))
        val detail = Robolectric.buildActivity(TutorDetailActivity::class.java, opened).setup().get()
        val page = detail.supportFragmentManager.findFragmentByTag("tutor_detail") as StudentDetailFragment
        assertNotNull(waitFor { page.question?.info?.takeIf { it == "Solve x + 1 = 2" } })
        assertTrue(!detail.isFinishing)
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
        backend.store.add("check_in_activities", JsonObject().apply { addProperty("endTime", 4102444800L) })
        main = AppStart.mainAsVisitor()
        // the check-in activity is open: its entrance shows; the home guide's tap asks for its dialog on the next visit
        assertNotNull(waitFor { main.get().findViewById<View>(R.id.operation_entrance).takeIf { it.isShown } })
        val guide = main.get().supportFragmentManager.fragments.filterIsInstance<HomeGuideDialog>().single()
        guide.requireView().findViewById<View>(R.id.home_layout_guide_root).performClick()
        shadowOf(main.get()).nextStartedActivity // the guide's capture
        // no feedback to give: the operation popup is fetched and kept
        comeBack(main)
        val entrance = waitFor { main.get().supportFragmentManager.fragments.filterIsInstance<StandardDialogFragment>().firstOrNull { it.view != null } }
        entrance!!.requireView().findViewById<TextView>(R.id.ad_dialog_btn_goto_submit).performClick()
        val page = shadowOf(main.get()).nextStartedActivity
        assertEquals(CommonWebActivity::class.java.name, page.component?.className)
        assertTrue(page.getStringExtra("url")!!.startsWith("https://activity.example/"))
        val kept = KevaManager.openRepo(RuntimeEnvironment.getApplication(), "default_sp")
        assertNotNull(waitFor { kept.getString("sp_key_popup_img", "")?.takeIf { it.isNotEmpty() } })

        // the next visit shows it and reports it
        comeBack(main)
        val popup = waitFor { (ShadowDialog.getLatestDialog() as? AdDialog)?.takeIf { it.isShowing } }
        assertNotNull("the operation popup shows", popup)
        assertNotNull("its close shows", popup!!.findViewById<ImageView>(R.id.iv_close).drawable)
        assertNotNull(waitFor { backend.store.get("popup_reported") })
        assertEquals("report-7", backend.store.get("popup_reported"))
    }
}

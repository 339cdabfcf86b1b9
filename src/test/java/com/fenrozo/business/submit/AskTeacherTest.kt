package com.fenrozo.business.submit

import android.graphics.Bitmap
import backend.AppPageTest
import backend.waitFor
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.cashier.CashierSdk
import app.service.locator.ServiceLocator
import com.fenrozo.business.submit.tutoring.AskTeacherActivity
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import submit.succeed.GradeClassSelectDialog
import submit.succeed.SubmitSucceedDialog
import com.google.gson.JsonObject
import com.ss.android.tutoring.detail.TutorDetailActivity
import app.inbox.PersistentConnManager
import app.platform.rpc.ServiceLoader
import app.question.detail.StudentDetailFragment
import app.question.tracking.CommentItem
import app.question.tracking.DetailAdapter
import app.question.tracking.StatusItem
import app.question.tracking.TextItem
import app.solution.api.SolutionApi
import app.solution.ui.QuestionCardView
import app.solution.ui.QuestionItem
import com.android.ttcjpaysdk.ttcjpayactivity.TTCJPayCheckoutCounterActivity
import com.welsato.h.solution.proto.PB_Solution
import java.time.Duration
import java.io.File
import java.io.FileOutputStream

/** D7 (with D6's grade and subject choice): a signed-in student asks a teacher a paid question; the counter shows its price and the trade stays unpaid. */
@RunWith(RobolectricTestRunner::class)
class AskTeacherTest : AppPageTest() {

    /** The ask page a test opened, closed after it as Android would on leaving it (its requests and subscriptions go with it). */
    private var page: ActivityController<AskTeacherActivity>? = null

    @After
    fun resetCashier() {
        runCatching { page?.pause()?.stop()?.destroy() }
        CashierSdk.getInstance().reset()
        CashierSdk.cashdeskInfo = null
    }

    private fun clickRow(list: RecyclerView, position: Int) {
        row(list, position)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A signed-in student's ask page as a page opens it with a picture and text (video answering), the picture uploaded and grade and subject chosen. */
    private fun askWithGradeAndSubject(): AskTeacherActivity {
        signIn()
        val picture = File(app.cacheDir, "question.jpeg")
        FileOutputStream(picture).use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

        // a page hands the question's picture and text on, with video answering chosen
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(ISubmitService::class.java).startSubmitActivity(home, picture.absolutePath, "Help with 3x = 9", "home", 1, null)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(AskTeacherActivity::class.java.name, opened.component?.className)
        page = Robolectric.buildActivity(AskTeacherActivity::class.java, opened).setup()
        val ask = page!!.get()
        waitFor { backend.store.list("uploads").size == 1 }
        waitFor { !ask.needUpload }

        // grade and subject from the selector
        ask.findViewById<View>(R.id.tv_select_grade_class).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val selector = ask.supportFragmentManager.fragments.first { it is GradeClassSelectDialog } as GradeClassSelectDialog
        clickRow(selector.requireView().findViewById(R.id.rv_select_grade_list), 0)
        clickRow(selector.requireView().findViewById(R.id.rv_select_class_list), 0)
        selector.requireView().findViewById<View>(R.id.tv_btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(selector.selectedGrade, ask.selectedGrade)
        return ask
    }

    @Test
    fun paidQuestionIsSubmittedAndTheUnpaidPanelKeepsThePageOpen() {
        backend.store.set("question_price", "990")
        val ask = askWithGradeAndSubject()
        waitFor { ask.findViewById<TextView>(R.id.tv_ask_price).text.toString() == "¥9.90" }
        // "Ask now" shows, and each way of answering is named
        assertTrue(ask.findViewById<View>(R.id.tv_ask_question_next).background != null)
        assertTrue(listOf(R.id.tv_solve_video_title, R.id.tv_solve_phone_title, R.id.tv_solve_phone_hint, R.id.tv_solve_image_title,
            R.id.tv_solve_image_hint).all { ask.findViewById<TextView>(it).text.isNotEmpty() })

        ask.findViewById<View>(R.id.tv_ask_question_next).performClick()
        waitFor { backend.store.list("questions").size == 1 }
        val question = backend.store.list("questions")[0]
        assertEquals(backend.store.list("uploads")[0].get("tosKey").asString, question.getAsJsonArray("pics")[0].asJsonObject.getAsJsonArray("urlList")[0].asString)
        assertEquals("Help with 3x = 9", question.get("info").asString)
        assertEquals(1, question.get("answerType").asInt)

        // the pay panel opens the counter for this question's order at its price; the student leaves it without paying
        waitFor { CashierSdk.getInstance().observer != null }
        val counter = started(TTCJPayCheckoutCounterActivity::class.java)
        waitFor { counter.confirmFragment?.view?.isShown == true }
        assertEquals("9.90", counter.findViewById<TextView>(R.id.tt_cj_pay_total_value).text.toString())
        val trade = backend.store.list("pay.trades").single()
        assertEquals(question.get("qid").asString, trade.get("out_trade_no").asString)
        assertEquals(990, trade.get("amount").asInt)
        CashierSdk.getInstance().setResultCode(104).callbackResult()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.submit_confirm_payment_failed), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.text).text.toString())
        assertFalse(ask.isFinishing)
        assertEquals("PROCESSING", trade.get("status").asString)
    }

    /**
     * D7 with a coupon, then D6, C2, F2, F6 and F1: a coupon worth the whole price makes the question free; once sent, its
     * detail opens with the "submitted" notice, waiting for a teacher. A teacher finds it among the orders to pick up,
     * picks it up and answers; the inbox tells the open detail, which shows the answer and the asker's rating entry.
     */
    @Test
    fun couponCoveringThePriceSendsTheQuestionFreeAndItsDetailSaysItWasSubmitted() {
        backend.store.set("question_price", "990")
        backend.store.add("coupons", JsonObject().apply {
            addProperty("couponId", 7L)
            addProperty("amount", 990L)
        })
        val ask = askWithGradeAndSubject()
        // the first available coupon is taken: nothing to pay, the full price struck through
        waitFor { ask.price == 0L && ask.originalPrice == 990L }
        assertEquals("¥0.00", ask.findViewById<TextView>(R.id.tv_ask_price).text.toString())
        assertEquals("¥9.90", ask.findViewById<TextView>(R.id.tv_ask_pre_price).text.toString())
        assertEquals(View.VISIBLE, ask.findViewById<TextView>(R.id.tv_free_hint).visibility)

        ask.findViewById<View>(R.id.tv_ask_question_next).performClick()
        waitFor { backend.store.list("questions").size == 1 }
        assertEquals(7L, backend.store.list("questions")[0].get("couponId").asLong)

        // no pay panel: a second after the "created" toast the question's detail opens and the page closes
        waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            shadowOf(app).peekNextStartedActivity() != null
        }
        assertEquals(null, CashierSdk.getInstance().observer)
        assertTrue(ask.isFinishing)
        val detail = started(TutorDetailActivity::class.java)
        waitFor { detail.supportFragmentManager.fragments.any { it is SubmitSucceedDialog } }
        val notice = detail.supportFragmentManager.fragments.filterIsInstance<SubmitSucceedDialog>().single()
        assertTrue(notice.requireView().findViewById<TextView>(R.id.tv_content).text.toString().contains("30 minutes"))
        val page = detail.supportFragmentManager.findFragmentByTag("tutor_detail") as StudentDetailFragment
        val items = (page.requireView().findViewById<RecyclerView>(R.id.list).adapter as DetailAdapter).items
        waitFor { items.any { it is StatusItem && it.item == app.getString(R.string.tutor_detail_no_answer) } }

        // what the teacher's app sends
        val teacher = ServiceLoader.getService(SolutionApi::class.java)
        val order = teacher.listOrders(PB_Solution.ListOrdersReq().apply { tab = 4 }).blockingFirst().orders.single()
        assertEquals(page.question?.qid, order.quiz.qid)
        teacher.pickUpOrder(PB_Solution.PickUpOrderReq().apply { orderId = order.ordid }).blockingFirst()
        assertEquals("\u56de\u7b54\u4e2d", cardLabel(teacher)) // being answered
        teacher.pubAnswer(PB_Solution.PubAnswerReq().apply { orderId = order.ordid; info = "x = 3" }).blockingFirst()
        assertEquals("\u5df2\u56de\u7b54", cardLabel(teacher)) // answered
        PersistentConnManager.InboxManager.scan(app)
        waitFor { items.any { it is CommentItem } }
        assertTrue(items.any { it is TextItem && it.item == "x = 3" })
    }

    /** D7: the answer method the student chose stays chosen when the page is recreated (a rotation). */
    @Test
    fun chosenAnswerMethodSurvivesARotation() {
        signIn()
        val home = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(ISubmitService::class.java).startSubmitActivity(home, "", "Help with 3x = 9", "home", 1, null)
        page = Robolectric.buildActivity(AskTeacherActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        page!!.get().findViewById<View>(R.id.layout_solve_phone).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        page!!.recreate()
        val ask = page!!.get()
        assertEquals(2, ask.answerMethod)
        assertEquals(android.graphics.Color.WHITE, ask.findViewById<TextView>(R.id.tv_solve_phone_title).currentTextColor)
    }

    /** The state label on the student's card of their question, as Home's "All" list loads and binds it. */
    private fun cardLabel(api: SolutionApi): String {
        val question = api.listQuestions(PB_Solution.ListQuestionsReq()).blockingFirst().quizs.single()
        val card = QuestionCardView(app)
        card.setCoverLayout(QuestionItem(question, 0))
        return card.findViewById<TextView>(R.id.tv_subject_state).text.toString()
    }
}

package com.ss.android.tutoring.detail

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import android.widget.EditText
import answerdetail.AnswerDetailFragment
import answerdetail.OrderDetailFragment
import app.activity.StandardDialogFragment
import app.db.entity.UserEntity
import app.home.pager.FragmentListAdapter
import app.home.pager.HomeListFragment
import app.home.recent.HomeFragment
import app.login.store.LoginSession
import app.login.store.PrivacyStore
import app.question.detail.StudentDetailFragment
import app.question.tracking.DetailAdapter
import app.question.tracking.EditTextItem
import app.question.tracking.StatusItem
import app.solution.list.BookListViewModel
import app.solution.teacher.GradeRepository
import com.welsato.h.model_solution.proto.Model_Solution
import app.startup.task.InitScheduler
import backend.BackendServer
import backend.endpoint
import backend.waitFor
import com.facebook.drawee.backends.pipeline.Fresco
import com.fenrozo.business.account.login.page.LoginActivity
import com.fenrozo.business.main.MainActivity
import com.fenrozo.business.main.splash.SplashActivity
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** F1/F2: the tutoring detail (TutorDetailActivity) as a student opens it from a Home question card, and as a teacher from an order. */
@RunWith(RobolectricTestRunner::class)
class TutorDetailActivityTest {

    private lateinit var backend: BackendServer

    @Before
    fun freshStart() {
        backend = BackendServer.start()
        InitScheduler.reset()
        PrivacyStore.setPrivacyAgreed(false)
        LoginSession.clearSession()
        val app = RuntimeEnvironment.getApplication()
        if (app.applicationInfo.nativeLibraryDir == null) app.applicationInfo.nativeLibraryDir = app.filesDir.path
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
    }

    @After
    fun stopBackend() {
        GradeRepository.saveUser(UserEntity())
        backend.store.clear()
        BackendServer.stop()
    }

    private fun mainFromTheStartAsVisitor(): MainActivity {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacy_dialog_agree_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.login_guide_view_experience_bg).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
    }

    /**
     * The back end holds [quiz] with its order [ordid], not picked up yet; the app starts and a teacher signs in (the role
     * the login keeps). Returns the main screen and the order as the teacher's order list hands it to the detail service.
     */
    private fun teacherWithOrder(ordid: Long, quiz: JsonObject): Pair<MainActivity, Model_Solution.QuizOrder> {
        quiz.addProperty("status", 2)
        backend.store.add("questions", quiz.deepCopy())
        backend.store.put("orders", "ordid", JsonObject().apply {
            addProperty("ordid", ordid)
            addProperty("status", 2)
            addProperty("ordcat", 1)
            add("quiz", quiz)
        })
        val main = mainFromTheStartAsVisitor()
        GradeRepository.saveUser(UserEntity(userId = 9L, role = 2))
        val order = Model_Solution.QuizOrder().apply {
            this.ordid = ordid
            status = 2
            ordcat = 1
            this.quiz = Model_Solution.SlnQuestion().apply {
                qid = quiz.get("qid").asLong
                status = 2
                answerType = quiz.get("answerType").asInt
                questionType = quiz.get("questionType").asInt
                quizorId = quiz.get("quizorId")?.asLong ?: 0L
            }
        }
        return main to order
    }

    /** A teacher opens [order] from the order list (through the detail service) and picks it up: the answer form opens. */
    private fun pickUpAsTeacher(main: MainActivity, order: Model_Solution.QuizOrder): Pair<TutorDetailActivity, AnswerDetailFragment> {
        BookListViewModel.OrderItemListener(order).onItemClick(order)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(TutorDetailActivity::class.java.name, opened.component?.className)
        val detail = Robolectric.buildActivity(TutorDetailActivity::class.java, opened).setup().get()
        val orderPage = detail.supportFragmentManager.findFragmentByTag("tutor_detail") as OrderDetailFragment
        val pickUp = orderPage.requireView().findViewById<TextView>(R.id.go_btn)
        waitFor { pickUp.text == detail.getString(R.string.tutor_detail_pick_up) }
        pickUp.performClick()
        waitFor { detail.supportFragmentManager.fragments.any { it is AnswerDetailFragment } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        return detail to detail.supportFragmentManager.fragments.filterIsInstance<AnswerDetailFragment>().single()
    }

    @Test
    fun questionCardOpensTheStudentDetailLoadedFromTheBackEnd() {
        val question = JsonObject().apply {
            addProperty("qid", 5L)
            addProperty("info", "Solve x + 1 = 2")
            addProperty("status", 2)
            addProperty("grade", 3)
            addProperty("subject", 1)
            addProperty("questionType", 1)
            addProperty("answerType", 1)
        }
        backend.store.add("questions", question)
        // its order, not picked up yet
        backend.store.put("orders", "ordid", JsonObject().apply {
            addProperty("ordid", 51L)
            addProperty("status", 2)
            add("quiz", question.deepCopy())
        })
        val main = mainFromTheStartAsVisitor()
        val home = main.supportFragmentManager.findFragmentByTag("home_fragment") as HomeFragment
        val pager = home.requireView().findViewById<ViewPager>(R.id.home_main_viewpager_question)
        val first = (pager.adapter as FragmentListAdapter).fragments[0] as HomeListFragment
        val cards = first.requireView().findViewById<RecyclerView>(R.id.prv_list)
        waitFor { (cards.adapter?.itemCount ?: 0) >= 1 }
        val holder = cards.adapter!!.createViewHolder(cards, cards.adapter!!.getItemViewType(0))
        cards.adapter!!.bindViewHolder(holder, 0)
        holder.itemView.findViewById<View>(R.id.root_view).performClick()

        // the card asks the detail service (DetailService), which starts the tutoring detail with the question
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(TutorDetailActivity::class.java.name, opened.component?.className)
        val detail = Robolectric.buildActivity(TutorDetailActivity::class.java, opened).setup().get()
        val fragment = detail.supportFragmentManager.findFragmentByTag("tutor_detail") as StudentDetailFragment
        assertEquals(5L, fragment.question?.qid)

        // the student's view loads the question and shows it waiting for a teacher
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        val adapter = list.adapter as DetailAdapter
        waitFor { adapter.items.any { it is StatusItem } }
        val status = adapter.items.filterIsInstance<StatusItem>().first()
        assertEquals(detail.getString(R.string.tutor_detail_no_answer), status.item)
        assertTrue(backend.calls.any { it.path.endsWith("/question/detail") })
    }

    @Test
    fun teacherPicksUpTheOrderAndPublishesTheAnswer() {
        val quiz = JsonObject().apply {
            addProperty("qid", 7L)
            addProperty("info", "Spell the word for 'apple'")
            addProperty("answerType", 1)
            addProperty("questionType", 4)
        }
        // the teacher's order list opens the order through the detail service
        val (main, order) = teacherWithOrder(41L, quiz)
        // pick up: the back end gives the order to this teacher, and the answer form opens
        val (detail, form) = pickUpAsTeacher(main, order)
        assertEquals(3, backend.store.find("orders", "ordid", 41L)!!.get("status").asInt)
        val text = form.adapter.items.filterIsInstance<EditTextItem>().single()
        form.requireView().findViewById<RecyclerView>(R.id.list).scrollToPosition(form.adapter.items.indexOf(text))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(text.editText != null)
        text.editText!!.setText("apple: a-p-p-l-e")

        // publish: confirm, and the back end keeps the answer and completes the order
        form.requireView().findViewById<View>(R.id.go_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val confirm = form.parentFragmentManager.fragments.filterIsInstance<StandardDialogFragment>().single()
        confirm.requireView().findViewById<View>(R.id.hint_dialog_tv_positive).performClick()
        waitFor { backend.store.find("orders", "ordid", 41L)!!.get("status").asInt == 5 }
        val answer = backend.store.find("orders", "ordid", 41L)!!.getAsJsonObject("answer")
        assertEquals("apple: a-p-p-l-e", answer.get("info").asString)
        waitFor { detail.isFinishing }
    }

    /** F2 with a picture answer: the photo the teacher picks in the gallery reaches the answer form over the order page, and goes out with the answer. */
    @Test
    fun teacherAddsAPhotoFromTheGalleryToAPictureAnswer() {
        val quiz = JsonObject().apply {
            addProperty("qid", 6L)
            addProperty("info", "Draw a right angle")
            addProperty("answerType", 3)
            addProperty("questionType", 1)
        }
        val (main, order) = teacherWithOrder(42L, quiz)
        val (detail, form) = pickUpAsTeacher(main, order)
        // the form is drawn over the order page and takes its own taps
        assertTrue(form.requireView().background != null && form.requireView().isClickable)
        val photos = form.adapter.items.filterIsInstance<app.question.tracking.SelectPhotoViewModel>().single()
        val list = form.requireView().findViewById<RecyclerView>(R.id.list)
        list.scrollToPosition(form.adapter.items.indexOf(photos))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        // the empty slot opens the gallery; the picked photo comes back to the activity
        photos.view!!.findViewById<View>(R.id.image_0).findViewById<View>(R.id.image).performClick()
        val gallery = shadowOf(detail).nextStartedActivityForResult
        val picked = java.io.File(detail.cacheDir, "answer.jpeg")
        java.io.FileOutputStream(picked).use {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }
        shadowOf(detail).receiveResult(gallery.intent, android.app.Activity.RESULT_OK, Intent().setData(android.net.Uri.fromFile(picked)))
        waitFor { photos.uploadKeys.isNotEmpty() }

        form.requireView().findViewById<View>(R.id.go_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        form.parentFragmentManager.fragments.filterIsInstance<StandardDialogFragment>().single()
            .requireView().findViewById<View>(R.id.hint_dialog_tv_positive).performClick()
        waitFor { backend.store.find("orders", "ordid", 42L)!!.get("status").asInt == 5 }
        val pics = backend.store.find("orders", "ordid", 42L)!!.getAsJsonObject("answer").getAsJsonArray("pics")
        assertEquals(photos.uploadKeys.single(), pics[0].asJsonObject.getAsJsonArray("urlList")[0].asString)
    }

    /** F4: on a phone-answered order, the answer form's phone button asks for the order's relay number and dials it. */
    @Test
    fun teacherCallsTheStudentOfAPhoneOrderThroughItsRelayNumber() {
        val quiz = JsonObject().apply {
            addProperty("qid", 8L)
            addProperty("info", "Explain photosynthesis")
            addProperty("answerType", 2)
            addProperty("questionType", 1)
            addProperty("quizorId", 77L)
        }
        val (main, order) = teacherWithOrder(43L, quiz)
        // the teacher's mobile, as the sign-in keeps it
        LoginSession.getSp().putString("mobile", "+8613800001111")
        val (detail, form) = pickUpAsTeacher(main, order)

        // the phone button opens the call prompt; "call now" dials the number the back end bound to this order
        val phone = form.requireView().findViewById<TextView>(R.id.phone_btn)
        assertEquals(View.VISIBLE, phone.visibility)
        phone.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = form.parentFragmentManager.fragments.filterIsInstance<app.tutor.call.TutorCallDialog>().single()
        prompt.requireView().findViewById<View>(R.id.tutor_immediately_call_btn).performClick()
        var dial: Intent? = null
        // (waitFor asks once more at the end, so the intent taken is kept)
        waitFor { dial != null || shadowOf(detail).nextStartedActivity?.also { dial = it } != null }
        assertEquals(Intent.ACTION_DIAL, dial!!.action)
        assertEquals("tel:95013000043", dial!!.data.toString())
        val binding = backend.store.find("bind_numbers", "ordId", 43L)!!
        assertEquals("13800001111", binding.get("fromNumber").asString)
        assertEquals(77L, binding.get("toUid").asLong)
        waitFor { !prompt.isAdded }
    }

    /** F4: a teacher who leaves the order page while the relay number is on its way is shown nothing for it. */
    @Test
    fun leavingTheOrderPageWhileItsRelayNumberLoadsShowsNothing() {
        val quiz = JsonObject().apply { addProperty("qid", 10L); addProperty("answerType", 2); addProperty("questionType", 1) }
        val (main, order) = teacherWithOrder(44L, quiz)
        LoginSession.getSp().putString("mobile", "+8613800001111")
        BookListViewModel.OrderItemListener(order).onItemClick(order)
        val page = Robolectric.buildActivity(TutorDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val orderPage = page.get().supportFragmentManager.findFragmentByTag("tutor_detail") as OrderDetailFragment
        orderPage.requireView().findViewById<View>(R.id.phone_btn).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = orderPage.parentFragmentManager.fragments.filterIsInstance<app.tutor.call.TutorCallDialog>().single()
        prompt.requireView().findViewById<View>(R.id.tutor_immediately_call_btn).performClick()
        val toasts = ShadowToast.shownToastCount()
        page.pause().stop().destroy()
        // time enough for the stand-in back end's answer to come back
        repeat(100) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    /** A question waiting for its payment, with nothing left to pay; the student opens it and taps "pay". */
    private fun payForAWaitingQuestion(): ActivityController<TutorDetailActivity> {
        val question = JsonObject().apply {
            addProperty("qid", 12L)
            addProperty("info", "What is 3 x 4?")
            addProperty("status", 1)
            addProperty("payStatus", 10)
            addProperty("payValidTimeMsec", System.currentTimeMillis() + 600_000L)
            addProperty("answerType", 1)
            addProperty("questionType", 1)
            add("pics", com.google.gson.JsonParser.parseString("[{\"urlList\":[\"pic-12\"]}]"))
        }
        backend.store.add("questions", question)
        backend.store.put("orders", "ordid", JsonObject().apply {
            addProperty("ordid", 47L)
            addProperty("status", 1)
            add("quiz", question.deepCopy())
        })
        // nothing left to pay, so the back end takes the question without the pay panel
        backend.store.set("question_price", "0")
        val main = mainFromTheStartAsVisitor()
        val ask = Model_Solution.SlnQuestion().apply { qid = 12L; status = 1 }
        app.service.locator.ServiceLocator.getService(com.fenrozo.commonbusiness.service.tutor.detail.IDetailService::class.java)
            .showDetail(main, ask, android.os.Bundle())
        val page = Robolectric.buildActivity(TutorDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val fragment = page.get().supportFragmentManager.findFragmentByTag("tutor_detail") as StudentDetailFragment
        val pay = fragment.requireView().findViewById<TextView>(R.id.go_btn)
        waitFor { pay.isShown && pay.text == "去支付" }
        pay.performClick()
        waitFor { ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.text)?.text?.toString() == "问题创建成功" }
        return page
    }

    /** F1: after paying, the page closes and the question's refreshed detail opens, even when the page is gone before the detail comes. */
    @Test
    fun payingForAWaitingQuestionReopensItsDetail() {
        val page = payForAWaitingQuestion()
        // the refreshed detail is held back until the page is gone
        val detailPath = "/h_cloud/client/solution/question/detail"
        val detail = backend.endpoint(detailPath)
        val pageGone = java.util.concurrent.CountDownLatch(1)
        backend.handle(detailPath) { req, store -> pageGone.await(); detail.answer(req, store) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(page.get().isFinishing)
        page.pause().stop().destroy()
        pageGone.countDown()
        var opened: Intent? = null
        waitFor { opened != null || shadowOf(page.get()).nextStartedActivity?.also { opened = it } != null }
        assertEquals(TutorDetailActivity::class.java.name, opened!!.component?.className)
    }

    /** F1: a student who leaves the page within the second after paying is shown no crash. */
    @Test
    fun leavingTheDetailRightAfterPayingEndsQuietly() {
        val page = payForAWaitingQuestion()
        page.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
    }

    /** F3: the student who asked rates the answered order from its detail; the back end keeps the rating and the detail shows it. */
    @Test
    fun askerRatesTheAnswerFromTheDetail() {
        val question = JsonObject().apply {
            addProperty("qid", 9L)
            addProperty("info", "What is 7 x 8?")
            addProperty("status", 5)
            addProperty("answerType", 1)
            addProperty("questionType", 1)
            addProperty("quizorId", 33L)
        }
        backend.store.add("questions", question)
        backend.store.put("orders", "ordid", JsonObject().apply {
            addProperty("ordid", 45L)
            addProperty("status", 5)
            add("answer", JsonObject().apply { addProperty("info", "56") })
            add("quiz", question.deepCopy())
        })
        val main = mainFromTheStartAsVisitor()
        // signed in as the student who asked (what the code sign-in keeps)
        LoginSession.getSp().putBoolean("is_login", true)
        LoginSession.getSp().putString("sessionkey", "session-33")
        LoginSession.getSp().putLong("userid", 33L)
        val ask = Model_Solution.SlnQuestion().apply { qid = 9L; status = 5; answerType = 1; quizorId = 33L }
        app.service.locator.ServiceLocator.getService(com.fenrozo.commonbusiness.service.tutor.detail.IDetailService::class.java)
            .showDetail(main, ask, android.os.Bundle())
        val detail = Robolectric.buildActivity(TutorDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val fragment = detail.supportFragmentManager.findFragmentByTag("tutor_detail") as StudentDetailFragment
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.list)
        val adapter = list.adapter as DetailAdapter
        waitFor { adapter.items.any { it is app.question.tracking.CommentItem } }

        // "good" opens the rating dialog; a label and a comment go to the back end
        val rate = adapter.items.indexOfFirst { it is app.question.tracking.CommentItem }
        val holder = adapter.createViewHolder(list, adapter.getItemViewType(rate))
        adapter.bindViewHolder(holder, rate)
        holder.itemView.findViewById<View>(R.id.tutor_detail_rate_good).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = fragment.parentFragmentManager.findFragmentByTag("rating_dialog") as app.feedback.rating.RatingDialog
        val grid = dialog.requireView().findViewById<android.widget.GridLayout>(R.id.feedback_rating_item_grid_layout)
        waitFor { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        dialog.requireView().findViewById<EditText>(R.id.feedback_rating_edit_text).setText("Quick and clear")
        dialog.requireView().findViewById<TextView>(R.id.feedback_rating_submit_button).performClick()

        waitFor { backend.store.find("orders", "ordid", 45L)!!.get("status").asInt == 9 }
        assertEquals("Quick and clear", backend.store.find("comments", "ordId", 45L)!!.getAsJsonObject("comment").get("description").asString)
        // the detail is fetched again and now shows the rating instead of the rating entry
        waitFor { adapter.items.any { it is app.question.tracking.RatingDetailModel } }
    }
}

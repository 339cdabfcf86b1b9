package app.inbox

import account.avatar.MeTabStart
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.activity.StandardDialogFragment
import app.login.store.LoginSession
import app.question.detail.StudentDetailFragment
import app.question.tracking.DetailAdapter
import app.service.locator.ServiceLocator
import backend.BackendServer
import backend.waitFor
import com.fenrozo.business.main.MainActivity
import com.fenrozo.business.main.splash.SplashActivity
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import com.ss.android.tutoring.detail.TutorDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/**
 * F6: an order's status changes reach the student's inbox; at the start the inbox is scanned, Home's own
 * listener offers the answered question and its detail listens too; the read cursor is kept, so a later
 * start reads only what came after it.
 */
@RunWith(RobolectricTestRunner::class)
class InboxScanTest {

    private val backend: BackendServer = MeTabStart.freshStart()
    private val mains = ArrayList<ActivityController<MainActivity>>()

    @After
    fun close() {
        mains.forEach { runCatching { it.pause().stop().destroy() } }
        MeTabStart.close(backend)
        LoginSession.clearSession()
    }

    /** The app started from the launcher (signed in, role chosen): the main screen on its Home tab. */
    private fun start(): ActivityController<MainActivity> {
        val splash = MeTabStart.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        ShadowDialog.getLatestDialog()?.findViewById<TextView>(R.id.privacy_dialog_agree_button)?.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity).setup().also { mains.add(it) }
    }

    /** What the teacher's or another device sends the back end. */
    private fun post(path: String, body: JsonObject) {
        val http = URL(backend.url() + path).openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.outputStream.use { it.write(body.toString().toByteArray()) }
        assertEquals(200, http.responseCode)
    }

    private fun scans() = backend.calls.toTypedArray().filter { it.path.endsWith("/inbox/scan") }
    private fun details() = backend.calls.toTypedArray().count { it.path.endsWith("/question/detail") }
    private fun newest() = backend.store.list("inbox").last().get("index").asLong

    @Test
    fun answeredQuestionIsOfferedOnHomeAtTheStartAndTheCursorKept() {
        val quiz = JsonObject().apply {
            addProperty("qid", 7L); addProperty("info", "What is 7 x 8?"); addProperty("status", 3)
            addProperty("answerType", 1); addProperty("questionType", 1)
        }
        backend.store.add("questions", quiz.deepCopy())
        backend.store.put("orders", "ordid", JsonObject().apply {
            addProperty("ordid", 41L); addProperty("status", 3); add("quiz", quiz)
        })
        // while the app is closed the teacher publishes the answer (the order: 3 -> 5)
        post("h_cloud/client/solution/order/pub_answer", JsonObject().apply { addProperty("orderId", 41L); addProperty("info", "56") })
        // a student signed in earlier (what the code sign-in keeps)
        LoginSession.getSp().putBoolean("is_login", true)
        LoginSession.getSp().putString("sessionkey", "session-33")
        LoginSession.getSp().putLong("userid", 33L)
        LoginSession.setRoleChosen(true)

        // the start scans the inbox; the change is handed to Home's listener (kept in the inbox cache until
        // Home, visible, takes it: the stand-in may answer before Home's first frame, so the student leaves
        // Home and comes back), and Home offers the solved question
        val start = start()
        val main = start.get()
        val login = ServiceLocator.getService(ILoginService::class.java)
        val app = RuntimeEnvironment.getApplication()
        val index = newest()
        waitFor { login.getInboxCursor(app) == index }
        start.pause().resume()
        waitFor { main.supportFragmentManager.fragments.any { it is StandardDialogFragment } }
        val solved = main.supportFragmentManager.fragments.filterIsInstance<StandardDialogFragment>().single()
        solved.requireView().findViewById<View>(R.id.hint_dialog3_tv_positive).performClick()
        var opened: Intent? = null
        waitFor { opened != null || shadowOf(app).nextStartedActivity?.also { opened = it } != null }
        assertEquals(TutorDetailActivity::class.java.name, opened!!.component?.className)
        val detail = MeTabStart.start(TutorDetailActivity::class.java, opened!!)
        val page = detail.supportFragmentManager.findFragmentByTag("tutor_detail") as StudentDetailFragment
        assertEquals(7L, page.question?.qid)
        // the cursor kept on the device is the back end's read cursor too
        waitFor { backend.store.get("inbox_read_cursor") == index.toString() }
        waitFor { (page.requireView().findViewById<RecyclerView>(R.id.list).adapter as DetailAdapter).items.isNotEmpty() }

        // the order is rated elsewhere (5 -> 9); a later start scans only after the kept cursor:
        // the open detail refreshes for its question, and Home offers nothing again
        post("h_cloud/client/solution/comment/submit_order_comment", JsonObject().apply { addProperty("ordId", 41L) })
        val fetched = details()
        val scanned = scans().size
        start.pause().stop().destroy()
        val later = start().get()
        waitFor { details() > fetched }
        assertEquals(index, scans()[scanned].body.get("cursor").asLong)
        waitFor { login.getInboxCursor(app) == newest() }
        assertTrue(later.supportFragmentManager.fragments.none { it is StandardDialogFragment })
    }
}

package com.fenrozo.business.solution.result

import android.os.Looper
import backend.waitFor
import android.widget.TextView
import app.base.BaseApplication
import app.login.store.LoginSession
import app.platform.rpc.RpcConfig
import app.platform.rpc.ServiceLoader
import app.router.Router
import app.ui.toast.ToastUtils
import app.search.model.SubmitItemSearch
import app.solution.noanswer.NoAnswerOnlineAnswerFragment
import backend.BackendServer
import com.facebook.drawee.backends.pipeline.Fresco
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** E3: a search without an answer, routed as the search result handler routes it, offers an online answer and submits the question. */
@RunWith(RobolectricTestRunner::class)
class SolutionNoAnswerActivityTest {

    @Test
    fun noAnswerOffersAnOnlineAnswerAndSubmitsTheImageKey() {
        val backend = BackendServer.start()
        backend.store.clear()
        val app = BaseApplication.instance
        ServiceLoader.init(app, RpcConfig.Builder().apply { baseUrl = "https://api.appservice.example/" }.build())
        // the image pipeline, as InitFrescoTask starts it (its so-loader looks in the native library folder)
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        LoginSession.getSp().putBoolean("is_login", true)
        LoginSession.getSp().putString("sessionkey", "session-1")

        val search = SubmitItemSearch(searchId = 9L, image = "https://img.example/tos-abc/q1~300x300.jpg", showManualSolve = true)
        Router.buildRoute(app, "//solution/search_no_result").apply {
            intent.putExtra("solution_search_result", search)
            open()
        }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(SolutionNoAnswerActivity::class.java.name, started.component?.className)
        val page = Robolectric.buildActivity(SolutionNoAnswerActivity::class.java, started).setup().get()
        val fragment = page.supportFragmentManager.findFragmentById(R.id.container)
        assertTrue(fragment is NoAnswerOnlineAnswerFragment)

        // the offer's texts come from the back end
        val title = page.findViewById<TextView>(R.id.tv_submit_guide_title)
        waitFor { title.text.toString() == "Ask a teacher" }

        page.findViewById<TextView>(R.id.tv_submit).performClick()
        waitFor { backend.store.list("manual_solve").isNotEmpty() }
        val question = backend.store.list("manual_solve").single()
        // the server gets the image's TOS key, not its URL
        assertEquals("tos-abc/q1", question.get("image").asString)
        assertEquals(9L, question.get("searchId").asLong)
        waitFor { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals("com.fenrozo.business.main.MainActivity", shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun signedOutGoesToLoginAndAFullQueueIsRefused() {
        val backend = BackendServer.start()
        backend.store.clear()
        val app = BaseApplication.instance
        ServiceLoader.init(app, RpcConfig.Builder().apply { baseUrl = "https://api.appservice.example/" }.build())
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        LoginSession.getSp().putBoolean("is_login", false)

        val search = SubmitItemSearch(searchId = 3L, image = "tos-key/q2", showManualSolve = true)
        val intent = android.content.Intent(app, SolutionNoAnswerActivity::class.java).putExtra("solution_search_result", search)
        val page = Robolectric.buildActivity(SolutionNoAnswerActivity::class.java, intent).setup().get()
        page.findViewById<TextView>(R.id.tv_submit).performClick()
        assertEquals("com.fenrozo.business.account.login.page.LoginActivity", shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(backend.store.list("manual_solve").isEmpty())

        // signed in, but ten questions are already waiting: code 3, the user is told and stays
        LoginSession.getSp().putBoolean("is_login", true)
        LoginSession.getSp().putString("sessionkey", "session-1")
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // past the click guard
        repeat(10) { backend.store.add("manual_solve", com.google.gson.JsonObject().apply { addProperty("answered", false) }) }
        page.findViewById<TextView>(R.id.tv_submit).performClick()
        waitFor { ToastUtils.currentToast?.view?.findViewById<TextView>(R.id.text)?.text?.toString() == "Sorry you can not submit the question anymore" }
        assertEquals(10, backend.store.list("manual_solve").size)
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }
}

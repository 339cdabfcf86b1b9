package com.fenrozo.business.submit.rotate

import android.content.Intent
import backend.waitFor
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import app.submit.ui.AnswerType
import backend.BackendServer
import com.fenrozo.business.main.init.InitFileManagerTask
import com.fenrozo.business.main.init.InitRpcTask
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
import org.robolectric.Shadows.shadowOf

/** D4: the question photo is offered in four turns; the chosen one is uploaded and searched, then the answer opens and the choice closes. */
@RunWith(RobolectricTestRunner::class)
class RotateChooseActivityTest {

    @Before
    fun startUp() {
        InitRpcTask().run()
        // the temp-file store registers once a process, as at the app's start
        runCatching { InitFileManagerTask().run() }
    }

    @After
    fun stopBackend() {
        BackendServer.get()?.store?.clear()
        BackendServer.stop()
    }

    private fun choose(): RotateChooseActivity {
        val app = RuntimeEnvironment.getApplication()
        RotateChooseActivity.sharedBitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888)
        val intent = Intent(app, RotateChooseActivity::class.java).putExtra("submit_type", AnswerType.QUESTION)
        val activity = Robolectric.buildActivity(RotateChooseActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.fl_option1).performClick()
        return activity
    }

    @Test
    fun chosenTurnIsSearchedAndTheAnswerOpens() {
        val backend = BackendServer.start()
        backend.store.clear()
        backend.store.add("search_items", JsonObject().apply { addProperty("itemId", 77L) })

        val activity = choose()
        waitFor { backend.store.list("searches").isNotEmpty() }
        val search = backend.store.list("searches")[0]
        assertEquals(backend.store.list("uploads")[0].get("tosKey").asString, search.get("image").asString)
        assertEquals(200, search.get("status").asInt)
        // the answer opens through ISolutionService, and the choice screen closes
        waitFor { activity.isFinishing }
    }
}

/*
 * Drives two widgets against an emptied back end. First, a video's reaction bar: its "bad" choice
 * sends a video action, stores the reaction under the video id, and opens a complaint dialog whose
 * "Other" reason reports typed text. Second, the cover upload view: it is given a JPEG as if the
 * camera had taken it, and its upload report must carry the key the image store gave that file.
 * Each test calls emptyBackend before building any view, so the RPC client already points at the
 * server when the widgets first send.
 */
package com.fenrozo.business.solution.widget

import a.r.a.track.EventParams
import backend.waitFor
import a.r.a.track.PageInfo
import a.r.a.track.TrackEvent
import a.r.a.track.TrackHandler
import a.r.a.track.Trackable
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import androidx.core.view.children
import app.platform.rpc.RpcConfig
import app.platform.rpc.ServiceLoader
import app.solution.cover.UploadCoverView
import app.util.keva.KevaManager
import backend.BackendServer
import com.facebook.drawee.backends.pipeline.Fresco
import com.fenrozo.business.main.init.InitFileManagerTask
import com.fenrozo.commonbusiness.service.solution.cover.IUploadDataProvider
import com.fenrozo.commonbusiness.service.solution.cover.UploadCoverListener
import com.ss.android.tutoring.R
import com.welsato.h.homework.proto.PB_Homework
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/** E6/F3: a "bad" reaction on a solution video is sent, opens the complaint dialog, and the chosen reason with its text is reported. */
@RunWith(RobolectricTestRunner::class)
class DetailReactionViewTest {

    /**
     * A tracking handler that records nothing and reports no page. It is enough to satisfy the
     * bind and init calls that require a handler, and is shared by both tests.
     */
    private val page = object : TrackHandler {
        override fun getPage(): PageInfo? = null
        override fun isEnabled() = true
        override fun getNextHandler(): TrackHandler? = null
        override fun getFromPage(): PageInfo? = null
        override fun setPage(page: PageInfo) {}
        override fun setSource(source: Trackable) {}
        override fun getStayTitle() = "page_stay_time"
        override fun getEventName(): String? = null
        override fun isRecorded() = false
        override fun handle(event: TrackEvent) {}
    }

    /** The stand-in back end, emptied, with the app's RPC client pointed at it. */
    private fun emptyBackend(): BackendServer {
        val backend = BackendServer.start()
        // Clearing the store lets the single() calls below see only what this test produced.
        backend.store.clear()
        ServiceLoader.init(RuntimeEnvironment.getApplication(), RpcConfig.Builder().apply { baseUrl = "https://api.appservice.example/" }.build())
        return backend
    }

    @Test
    fun badReactionOpensTheComplaintAndItsReasonIsReported() {
        val backend = emptyBackend()
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = DetailReactionView(activity)
        activity.setContentView(bar)
        // "v9" is the video id that the sent action, the stored reaction and the complaint report
        // are all checked against.
        bar.bind("v9", 77L, 12L, 3, EventParams(), page)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the bar slides in, then takes taps
        // each choice says what it is
        val words = listOf(R.id.ll_good, R.id.ll_moderate, R.id.ll_bad).map { id ->
            bar.findViewById<LinearLayout>(id).children.filterIsInstance<TextView>().joinToString { it.text }
        }
        // joinToString joins each choice's text views with ", ". With one label per choice, the
        // joined text is that label.
        assertEquals(listOf("Great", "Ordinary", "Bad"), words)

        bar.findViewById<LinearLayout>(R.id.ll_bad).performClick()
        waitFor { backend.store.list("video_actions").isNotEmpty() }
        val action = backend.store.list("video_actions").single()
        assertEquals("v9", action.get("videoID").asString)
        // The "bad" choice is sent as subAction 3, and the same 3 is what gets stored for the
        // video below.
        assertEquals(3, action.get("subAction").asInt)
        // the reaction is remembered, so the bar is not offered again for this video
        waitFor { KevaManager.openRepo(app, "VIDEO_REACTION_RECORD").getInt("v9", 0) == 3 }

        // The dialog may not exist yet when polling starts, so getLatestDialog is read
        // null-safely.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        val rows = dialog.findViewById<LinearLayout>(R.id.ll_container)
        // Four reason rows are expected. Submit stays disabled until one of them is chosen.
        assertEquals(4, rows.childCount)
        val submit = dialog.findViewById<TextView>(R.id.tv_submit)
        assertFalse(submit.isEnabled)
        // "Other" (the fourth reason) takes typed text
        val other = rows.getChildAt(3)
        // Choosing a reason's radio button is what enables submit.
        other.findViewById<RadioButton>(R.id.radio_btn).performClick()
        assertTrue(submit.isEnabled)
        other.findViewById<EditText>(R.id.et_reason).setText("sound is off")
        // Runs any work posted by the text change before submit is tapped, so the report can carry
        // the typed text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        submit.performClick()
        waitFor { backend.store.list("item_feedback").isNotEmpty() }
        val report = backend.store.list("item_feedback").single()
        assertEquals("v9", report.get("vid").asString)
        assertEquals("sound is off", report.getAsJsonObject("itemFeedBack").get("feedBackComment").asString)
    }

    /** E6: a photographed book cover, once uploaded, is reported by the key the image store gave it. */
    @Test
    fun uploadedCoverIsReportedByItsStoreKey() {
        val backend = emptyBackend()
        val app = RuntimeEnvironment.getApplication()
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        // The guard keeps Fresco from being initialised a second time when several tests run in
        // one process.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
        // Any failure of the file manager setup is swallowed so it cannot end the test.
        runCatching { InitFileManagerTask().run() }
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val cover = UploadCoverView(host)
        host.setContentView(cover)
        cover.init(object : IUploadDataProvider {
            override val nextHandler = page
            override val activity = host
            override val submitUserBookReportReq = PB_Homework.SubmitUserBookReportReq()
            override val listener = object : UploadCoverListener { override fun onUploadDone() {} }
        })
        // the camera (not on this host) wrote its photo where the cover asked it to
        val photo = File(app.cacheDir, "cover.jpg")
        photo.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // The field is set on null, so it is static. It holds the path the capture result reads
        // the photo from.
        UploadCoverView::class.java.getDeclaredField("pendingPhotoPath").apply { isAccessible = true }.set(null, photo.path)
        // Handles the capture as if the camera had just returned, reading the JPEG written above.
        cover.onGetCaptureResult()
        cover.findViewById<View>(R.id.btn_upload_cover).performClick()
        waitFor { backend.calls.any { it.path == "/h_in/feedback/cover/upload" } }
        val report = backend.calls.single { it.path == "/h_in/feedback/cover/upload" }
        // Both single() calls require exactly one upload and one cover report. The report's
        // coverImage must equal that upload's tosKey.
        assertEquals(backend.store.list("uploads").single().get("tosKey").asString, report.body.get("coverImage").asString)
    }
}

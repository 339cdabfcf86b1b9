/*
 * Drives the ad service against a BackendServer whose store holds popup and banner JSON, then
 * checks what the service writes into the "default_sp" repo. In the first test, checkAdResources
 * fetches and stores the popup fields. showPopupDialog then builds an AdDialog from the stored
 * image and scheme, and reportPopupShowedAndUpdate sends the stored report string and stores the
 * next start-up answer. The looper is paused and the writes land later, so each check goes through
 * waitFor with a lambda that yields null until the expected value is present. startRpc runs before
 * every test so the RPC client and Fresco are ready.
 */
package com.fenrozo.business.ad

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.dialog.ad.AdDialog
import app.service.locator.ServiceLocator
import app.util.keva.KevaManager
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.commonbusiness.service.ad.IAdService
import com.facebook.drawee.backends.pipeline.Fresco
import com.google.gson.JsonObject
import com.ss.android.tutoring.R
import org.junit.Before
import com.fenrozo.business.main.init.InitRpcTask
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The operation popup of the main screen (A4): what the back end offers at start-up is kept, shown and reported. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AdServiceImplTest : BackendTestBase() {

    /** The RPC client as the start-up graph's InitRpcTask sets it up, and the image pipeline (InitFrescoTask's job). */
    @Before
    fun startRpc() {
        InitRpcTask().run()
        val app = RuntimeEnvironment.getApplication()
        // the so-loader Fresco starts looks for the app's native library folder
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        // The check lets this setup run before every test without initializing the pipeline a
        // second time.
        if (!Fresco.hasBeenInitialized()) Fresco.initialize(app)
    }



    /**
     * The repo is reopened on each call, so every assertion reads whatever the service has written
     * by then.
     */
    private fun repo() = KevaManager.openRepo(RuntimeEnvironment.getApplication(), "default_sp")

    /**
     * The image URL sits in a nested "image" object, and both the URL and the report carry the id
     * so entries can be told apart; for example, id 7 gives popup7.png.
     */
    private fun popup(id: Long, report: String) = JsonObject().apply {
        addProperty("popupId", id)
        add("image", JsonObject().apply { addProperty("url", "https://img.example/popup$id.png") })
        addProperty("scheme", "tutoring://home/home_main")
        addProperty("reportInfo", report)
        addProperty("endTime", 4102444800L)
    }

    private fun banner(id: Long) = JsonObject().apply {
        addProperty("bannerId", id)
        addProperty("imageUrl", "https://img.example/banner$id.png")
        addProperty("scheme", "tutoring://banner/$id")
    }

    @Test
    fun startupPopupIsKeptShownAndReported() {
        val backend = BackendServer.start()
        backend.store.add("popups", popup(7, "report-7"))
        val service = ServiceLocator.getService(IAdService::class.java)

        service.checkAdResources()
        // The default 0 differs from 7, so the lambda stays null until popup 7 is saved; only then
        // are the other keys read.
        assertNotNull(waitFor { if (repo().getLong("sp_key_popup_id", 0L) == 7L) true else null })
        assertEquals("https://img.example/popup7.png", repo().getString("sp_key_popup_img", ""))
        assertEquals("report-7", repo().getString("sp_key_popup_report", ""))
        assertEquals(4102444800L, repo().getLong("sp_key_popup_endtime", 0L))

        // MainActivity shows what was kept
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        service.showPopupDialog(activity, 7, repo().getString("sp_key_popup_img", ""), repo().getString("sp_key_popup_scheme", ""))
        val dialog = ShadowDialog.getLatestDialog() as AdDialog
        assertTrue(dialog.isShowing)
        // tapping the picture follows the link and closes the popup
        dialog.findViewById<android.view.View>(R.id.sd_image).performClick()
        assertFalse(dialog.isShowing)

        // the report goes to the back end, which then hands out the next start-up state
        backend.store.clear()
        // The count is taken after the store is emptied, so the later check counts only requests
        // the report causes: at least two, with the start-up fetch last.
        val calls = backend.calls.size
        service.reportPopupShowedAndUpdate(repo().getString("sp_key_popup_report", ""))
        // The default -1 separates a missing key from the 0 the service writes once the new
        // start-up answer has no popup.
        assertNotNull(waitFor { if (repo().getLong("sp_key_popup_id", -1L) == 0L) true else null })
        assertEquals("report-7", backend.store.get("popup_reported"))
        assertEquals("/h_in/ops/startup", backend.calls.last().path)
        assertTrue(backend.calls.size >= calls + 2)
    }

    @Test
    fun onlyTheFirstBannerIsKeptAndAnEmptyAnswerClearsThePopup() {
        val backend = BackendServer.start()
        backend.store.add("popups", popup(3, "r3"))
        backend.store.add("banners", banner(11))
        backend.store.add("banners", banner(12))
        val service = ServiceLocator.getService(IAdService::class.java)
        service.checkAdResources()
        // Banners 11 and 12 were both offered, but the icon keys hold only 11, the first one.
        assertNotNull(waitFor { if (repo().getLong("sp_key_icon_id", 0L) == 11L) true else null })
        assertEquals("tutoring://banner/11", repo().getString("sp_key_icon_scheme", ""))

        backend.store.clear()
        // With the store empty, the answer has neither popup nor banner, and the service resets
        // both. The defaults -1 and "x" make the reset 0 and empty values visible.
        service.checkAdResources()
        assertNotNull(waitFor { if (repo().getLong("sp_key_popup_id", -1L) == 0L) true else null })
        assertEquals("", repo().getString("sp_key_popup_img", "x"))
        assertEquals(0L, repo().getLong("sp_key_icon_id", -1L))
        assertEquals("", repo().getString("sp_key_icon_img", "x"))
    }
}

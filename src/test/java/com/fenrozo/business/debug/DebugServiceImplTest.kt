package com.fenrozo.business.debug

import android.app.Application
import app.base.BaseApplication
import app.service.locator.ServiceLocator
import app.util.keva.KevaManager
import com.fenrozo.commonbusiness.service.debug.IDebugService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Until the app's own application class is in the manifest, a bare BaseApplication stands for it. */
class DebugTestApp : BaseApplication() {
    override fun onCreate() {
        super.onCreate()
        setInstance(this)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = DebugTestApp::class)
class DebugServiceImplTest {

    @Test
    fun serviceAnswersWhatTheDebugPanelStored() {
        val service = ServiceLocator.getService(IDebugService::class.java)
        assertTrue(service is DebugServiceImpl)
        // nothing stored: every switch off, but video preload on; no overrides
        assertFalse(service.isBoeEnabled())
        assertFalse(service.usePPE())
        assertTrue(service.isVideoPreloadEnable())
        assertNull(service.getWsUrl())

        // the panel's switches and inputs write the "debug_kv" store
        val kv = KevaManager.openRepo(BaseApplication.appContext, "debug_kv")
        kv.putBoolean("enable_boe", true)
        kv.putBoolean("key_use_ppe", true)
        kv.putBoolean("enable_video_preload", false)
        kv.putString("ws_url", "ws://127.0.0.1:9000/ws")
        kv.putString("key_boe_header", "boe_x")

        assertTrue(service.isBoeEnabled())
        assertTrue(service.usePPE())
        assertFalse(service.isVideoPreloadEnable())
        assertEquals("ws://127.0.0.1:9000/ws", service.getWsUrl())
        assertEquals("boe_x", service.getBoeHeader())
    }
}

package app.update2

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialog.forceupdate.ForceUpdateDialog
import app.popup.state.PopupManager
import app.service.locator.ServiceLocator
import backend.BackendServer
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.commonbusiness.service.main.IMainService
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AppUpdaterDirectorTest {

    @After
    fun stopBackend() {
        BackendServer.get()?.store?.clear()
        BackendServer.stop()
    }

    /** Runs the main looper (its clock too) until the condition holds: the check answers on a background thread. */
    private fun <T> waitFor(block: () -> T?): T? {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            block()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }

    @Test
    fun forceUpdateFromTheCheckShowsThePromptWhoseButtonOpensTheDownload() {
        val backend = BackendServer.start()
        backend.store.set("update.download_url", "https://download.example/tutoring.apk")
        backend.store.set("update.force", "1")
        PopupManager.getInstance(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        ServiceLocator.getService(IMainService::class.java).checkUpdate()

        val dialog = waitFor { ShadowDialog.getLatestDialog() as? ForceUpdateDialog }
        assertNotNull("the update prompt shows", dialog)
        // a force update has no cancel button
        assertEquals(android.view.View.GONE, dialog!!.findViewById<TextView>(R.id.tv_cancel).visibility)
        dialog.findViewById<TextView>(R.id.tv_update).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://download.example/tutoring.apk", opened.dataString)
        assertEquals("/check_version/v6/", backend.calls.last().path)
    }

    @Test
    fun noDownloadUrlMeansNoPrompt() {
        BackendServer.start()
        PopupManager.getInstance(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        ServiceLocator.getService(IMainService::class.java).checkUpdate()
        waitFor { if (BackendServer.get()!!.calls.isNotEmpty()) true else null }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
    }
}

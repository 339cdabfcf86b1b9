package app.update2

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.dialog.forceupdate.ForceUpdateDialog
import app.popup.state.PopupManager
import app.service.locator.ServiceLocator
import backend.BackendServer
import backend.BackendTestBase
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.commonbusiness.service.main.IMainService
import com.ss.android.tutoring.R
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
class AppUpdaterDirectorTest : BackendTestBase() {

    @Test
    fun forceUpdateFromTheCheckShowsThePromptWhoseButtonOpensTheDownload() {
        val backend = BackendServer.start()
        PopupManager.getInstance(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // no update on the back end: no prompt
        ServiceLocator.getService(IMainService::class.java).checkUpdate()
        // The base waitFor waits for a non-null value, so false is turned into null to keep
        // waiting until the back end has recorded the first request.
        waitFor { if (backend.calls.isNotEmpty()) true else null }
        Thread.sleep(500) // the check's thread reads the answer and reopens the gate
        // Advances the paused looper's clock by 1.5 seconds, so a delayed prompt would have been
        // shown by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertNull(ShadowDialog.getLatestDialog())

        // a force update
        backend.store.set("update.download_url", "https://download.example/tutoring.apk")
        // force set to 1 marks the update as forced, and the stored download address is what the
        // view intent below must carry.
        backend.store.set("update.force", "1")
        ServiceLocator.getService(IMainService::class.java).checkUpdate()

        val dialog = waitFor { ShadowDialog.getLatestDialog() as? ForceUpdateDialog }
        assertNotNull("the update prompt shows", dialog)
        // a force update has no cancel button
        assertEquals(android.view.View.GONE, dialog!!.findViewById<TextView>(R.id.tv_cancel).visibility)
        dialog.findViewById<TextView>(R.id.tv_update).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://download.example/tutoring.apk", opened.dataString)
        // The second check is the last recorded request, and it must have gone to this path.
        assertEquals("/check_version/v6/", backend.calls.last().path)
    }
}

/*
 * Opens DebugPanelActivity by tapping the About logo and checks which switches it lists, depending
 * on the meta_umeng_channel metadata. setChannel rewrites that metadata through the package
 * manager's shadow and clears GlobalFlags.isForeground. openFromAbout taps six times, advances the
 * looper two seconds and builds the panel from the intent About started. panelList measures and
 * lays out the list so its rows exist as children. The first test enters through a signed-in Me
 * tab and flips one switch; the second runs with no channel.
 */
package com.fenrozo.business.debug

import account.avatar.MeTabStart
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.ui.GlobalFlags
import app.service.locator.ServiceLocator
import com.fenrozo.business.account.about.AboutActivity
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.commonbusiness.service.debug.IDebugService
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import java.time.Duration

/** The debug panel (J4): six quick taps on the About logo (Me tab, About) open it; its switches only show on the test channels. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class DebugPanelActivityTest {

    private fun setChannel(channel: String?) {
        val app = RuntimeEnvironment.getApplication()
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // A null channel leaves the bundle empty, which the second test treats as a release
        // channel.
        info.applicationInfo!!.metaData = Bundle().apply { if (channel != null) putString("meta_umeng_channel", channel) }
        GlobalFlags.isForeground = false // the channel is read again
    }

    private fun openFromAbout(about: AboutActivity = Robolectric.buildActivity(AboutActivity::class.java).setup().get()): DebugPanelActivity {
        val logo = about.findViewById<View>(R.id.about_iv_logo)
        repeat(6) { logo.performClick() }
        // The looper is advanced two seconds before the started activity is read, so work the taps
        // posted with a delay has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val next = shadowOf(about).nextStartedActivity
        assertEquals(DebugPanelActivity::class.java.name, next.component!!.className)
        val panel = Robolectric.buildActivity(DebugPanelActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return panel
    }

    private fun panelList(panel: DebugPanelActivity): RecyclerView {
        val list = panel.findViewById<RecyclerView>(R.id.rv_debug_panel)
        // A RecyclerView has no children until measured and laid out, and the 20000-pixel height
        // lets every row be bound at once for the switch search.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return list
    }

    @Test
    fun aboutLogoTapsOpenThePanelWhoseSwitchSetsTheDebugService() {
        setChannel("local_test")
        val backend = MeTabStart.freshStart()
        try {
            // from the start: signed in, the Me tab's About row, then the logo taps
            val (_, me) = MeTabStart.open(backend, "13000130021", 1)
            me.requireView().findViewById<View>(R.id.account_common_layout_about).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            assertEquals(AboutActivity::class.java.name, opened.component?.className)
            val panel = openFromAbout(MeTabStart.start(AboutActivity::class.java, opened))
            val list = panelList(panel)
            // the force-upload-failure switch: the debug service answers what it stored
            val label = panel.getString(R.string.debug_force_upload_fail)
            // Only laid-out children are searched; single fails if no switch, or more than one,
            // carries the label.
            val switch = (0 until list.childCount).map { list.getChildAt(it) }
                .mapNotNull { it.findViewById<SwitchCompat?>(R.id.swt) }
                .single { it.text.toString() == label }
            // The value is false before the click and true after one, so the service reads what
            // the switch stored.
            assertFalse(ServiceLocator.getService(IDebugService::class.java).forceUploadFail())
            switch.performClick()
            assertTrue(ServiceLocator.getService(IDebugService::class.java).forceUploadFail())
        } finally {
            // Closing in finally shuts the backend from freshStart even when an assertion fails.
            MeTabStart.close(backend)
        }
    }

    @Test
    fun onAReleaseChannelThePanelShowsNoSwitchesAndFewerTapsOpenNothing() {
        setChannel(null)
        val list = panelList(openFromAbout())
        // With no channel the list has no adapter at all, not an empty one.
        assertNull(list.adapter)

        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // Five taps, one short of six, start nothing even after the same two-second idle.
        repeat(5) { about.findViewById<View>(R.id.about_iv_logo).performClick() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertNull(shadowOf(about).nextStartedActivity)
    }
}

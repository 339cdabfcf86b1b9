/*
 * Opens the About page from the Me tab against a server that is started fresh before each test and
 * closed after it, then checks two rows. With a network, the privacy row starts the in-app URL
 * browser with the privacy URL from profile settings, and its web view loads that URL. With no
 * active network, the conditions row starts nothing and toasts the network error text.
 */
package com.fenrozo.business.account.about

import account.avatar.MeTabStart
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.settings.getProfileSettings
import app.web.browser.WebBrowserFragment
import backend.BackendServer
import com.fenrozo.business.main.LegendApplication
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class AboutActivityTest {

    private lateinit var backend: BackendServer

    @Before
    fun freshStart() {
        backend = MeTabStart.freshStart()
    }

    @After
    fun stopBackend() {
        MeTabStart.close(backend)
    }

    /**
     * Runs all main-looper work that is due; under the paused looper, the work that clicks post
     * waits for this.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The Me tab's About row opens the About page. */
    private fun aboutFromTheMeTab(mobile: String): AboutActivity {
        // Each test passes its own mobile, and only the second value of the pair is used: it is
        // the screen whose About row gets clicked.
        val (_, me) = MeTabStart.open(backend, mobile, 1)
        return MeTabStart.openRow(me, R.id.account_common_layout_about, AboutActivity::class.java)
    }

    @Test
    fun theAboutPageShowsTheVersionAndOpensThePrivacyPolicy() {
        val about = aboutFromTheMeTab("13000130002")
        assertTrue(about.findViewById<TextView>(R.id.about_tv_version).text.isNotBlank())

        about.findViewById<View>(R.id.about_layout_privacy).performClick()
        idle()
        val opened = shadowOf(about).nextStartedActivity
        assertEquals(AboutUrlBrowserActivity::class.java.name, opened.component?.className)
        val url = getProfileSettings().privacyUrl
        assertEquals(url, opened.getStringExtra("url"))
        // The browser page is started from that same intent, so it sees the same extra; single()
        // fails unless exactly one WebBrowserFragment is attached.
        val page = MeTabStart.start(AboutUrlBrowserActivity::class.java, opened)
        idle()
        val web = page.supportFragmentManager.fragments.filterIsInstance<WebBrowserFragment>().single()
        assertEquals(url, shadowOf(web.webView).lastLoadedUrl)
    }

    @Test
    fun offlineTheAboutRowsOpenNothingAndSaySo() {
        val about = aboutFromTheMeTab("13000130003")
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network info makes the device offline for the click below.
        @Suppress("DEPRECATION")
        shadowOf(cm).setActiveNetworkInfo(null)

        about.findViewById<View>(R.id.about_layout_conditions).performClick()
        idle()
        assertNull(shadowOf(about).nextStartedActivity)
        // The text is read from the toast's own text view and compared with the app's network
        // error string.
        val toast = ShadowToast.getLatestToast()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.status_network_error),
            toast.view!!.findViewById<TextView>(R.id.text).text.toString())
    }
}

/*
 * Starts the app from SplashActivity with privacy consent reset, clicks agree in the privacy
 * dialog, then builds MainActivity from the intent the "//home/home_main" route produces. Both
 * tests begin with this startMain setup. One checks the two bottom tabs and that switching shows
 * one tab's fragment while hiding the other. The other checks that pressing back on Home launches
 * the home-screen intent instead of finishing.
 */
package com.fenrozo.business.main

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.login.store.PrivacyStore
import app.router.Router
import backend.BackendServer
import app.startup.task.InitScheduler
import com.fenrozo.business.main.splash.SplashActivity
import org.robolectric.shadows.ShadowDialog
import com.fenrozo.business.main.tab.BottomTabLayout
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private fun startMain(): MainActivity {
        // the app's start against the back-end stand-in: consent runs the start-up graph (RPC services, image pipeline)
        BackendServer.start()
        // Resetting the scheduler and consent makes the splash show the privacy dialog again, so
        // the start-up graph runs from the agree click.
        InitScheduler.reset()
        PrivacyStore.setPrivacyAgreed(false)
        val app = RuntimeEnvironment.getApplication()
        // This is the same native-library folder as the ad test's setup, set before consent starts
        // the image pipeline.
        app.applicationInfo.nativeLibraryDir = app.cacheDir.absolutePath
        Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.privacy_dialog_agree_button).performClick()
        // the route the splash and the login flow open
        val intent = Router.route(RuntimeEnvironment.getApplication(), "//home/home_main").buildIntent()!!
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return main
    }

    @Test
    fun homeShowsItsTabsAndSwitchingShowsEachTabsPage() {
        val main = startMain()
        val tabs = main.findViewById<BottomTabLayout>(R.id.tab_layout)
        assertEquals(2, tabs.childCount)
        val titles = (0 until tabs.childCount).map {
            (tabs.getChildAt(it) as ViewGroup).findViewById<TextView>(R.id.tv_title).text.toString()
        }
        assertEquals(listOf("Home", "Bookmarks"), titles)

        val fragments = main.supportFragmentManager
        val home = fragments.findFragmentByTag("home_fragment")!!
        assertTrue(home.isAdded && !home.isHidden)

        // the Bookmarks tab (its click first asks a signed-out user to sign in)
        tabs.selectTab(1)
        shadowOf(Looper.getMainLooper()).idle()
        val bookmarks = fragments.findFragmentByTag("bookmark_fragment")!!
        assertTrue(bookmarks.isAdded && !bookmarks.isHidden)
        assertTrue(home.isHidden)
        // currentItem follows selectTab, and clicking the first child returns it to 0.
        assertEquals(1, tabs.currentItem)

        // back to Home by its tab
        tabs.getChildAt(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, tabs.currentItem)
        assertFalse(home.isHidden)
        assertTrue(bookmarks.isHidden)
    }

    @Test
    fun backFromHomeSendsTheAppToTheBackground() {
        val main = startMain()
        main.onBackPressed()

        // The activity does not finish; it starts an ACTION_MAIN intent with CATEGORY_HOME, which
        // takes the user to the home screen.
        assertFalse(main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, next.action)
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME))
    }
}

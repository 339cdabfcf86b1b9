package com.fenrozo.business.main

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import app.router.Router
import backend.BackendServer
import com.fenrozo.business.main.init.InitRpcTask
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
        // the splash's start-up graph has set up the RPC layer (the Home tab loads its lists) against the stand-in
        BackendServer.start()
        InitRpcTask().run()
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

        assertFalse(main.isFinishing)
        val next = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, next.action)
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME))
    }
}

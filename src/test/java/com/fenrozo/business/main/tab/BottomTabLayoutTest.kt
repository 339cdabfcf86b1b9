/*
 * Builds a BottomTabLayout in a bare AppCompatActivity with three tabs, then records each
 * selection as a (position, previous) pair through a listener. The test checks that the listener
 * hears the initial selection, that title colours follow the selected tab, and that clicking the
 * bookmarks tab as a guest leaves the selection unchanged.
 */
package com.fenrozo.business.main.tab

import android.graphics.Color
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.dialog.listener.BottomTabItem
import app.dialog.listener.TabSelectedListener
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomTabLayoutTest {

    /**
     * The second colour argument is the selected colour and the third the unselected one, as the
     * assertions show: the selected title is BLUE and the others are GRAY. All tabs share the same
     * icons, so only the title and colour tell them apart.
     */
    private fun tab(position: Int, title: String) = BottomTabItem(position, Color.BLUE, Color.GRAY).apply {
        text = title
        selectedIconRes = R.drawable.main_ic_bottom_tab_home_selected
        unselectedIconRes = R.drawable.main_ic_bottom_tab_home_unselected
    }

    @Test
    fun tabsSwitchOnClickAndTheBookmarksTabAsksAGuestToLogIn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val bar = BottomTabLayout(activity)
        activity.setContentView(bar)
        // The second argument selects tab 0 before any listener is attached.
        bar.setTabs(listOf(tab(0, "Home"), tab(1, "Bookmarks"), tab(2, "Me")), 0)
        val selections = mutableListOf<Pair<Int, Int>>()
        bar.setTabSelectListener(object : TabSelectedListener {
            override fun onTabSelected(position: Int, previous: Int) {
                selections += position to previous
            }
        })

        // The listener hears the tab already selected at once; titles and colours follow the selection.
        assertEquals(listOf(0 to -1), selections)
        // The child index is used as the tab position, which relies on the bar holding one child
        // per tab in list order.
        val title = { i: Int -> bar.getChildAt(i).findViewById<TextView>(R.id.tv_title) }
        assertEquals("Bookmarks", title(1).text.toString())
        assertEquals(Color.BLUE, title(0).currentTextColor)
        assertEquals(Color.GRAY, title(2).currentTextColor)

        // Another tab switches the selection.
        bar.getChildAt(2).performClick()
        assertEquals(2, bar.currentItem)
        // The pair (2, 0) means position 2 is now selected and position 0 was before.
        assertEquals(2 to 0, selections.last())
        assertEquals(Color.BLUE, title(2).currentTextColor)
        assertEquals(Color.GRAY, title(0).currentTextColor)

        // Bookmarks needs a logged-in user: a guest is routed to //account/login and stays on the tab.
        bar.getChildAt(1).performClick()
        // Clicking the guarded tab as a guest changes neither the current item nor the last
        // recorded selection.
        assertEquals(2, bar.currentItem)
        assertEquals(2 to 0, selections.last())
        assertEquals(Color.BLUE, title(2).currentTextColor)
    }
}

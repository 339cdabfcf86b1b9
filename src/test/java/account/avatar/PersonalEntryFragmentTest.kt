/*
 * Exercises the Me tab from a real app start: the rows a student or a teacher sees, opening About,
 * logging out through the confirm dialog, and the teacher's order-taking switch, including a
 * server that sends it as 0. Each test gets a fresh back end before it runs and has its activities
 * closed afterwards. The main looper is paused, so clicks are followed by idle(), and server
 * results are awaited with waitFor.
 */
package account.avatar

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.login.store.LoginSession
import app.solution.teacher.TeacherRepository
import backend.BackendServer
import com.fenrozo.business.account.about.AboutActivity
import com.fenrozo.business.main.LegendApplication
import com.fenrozo.business.main.MainActivity
import com.fenrozo.business.main.tab.BottomTabLayout
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.LooperMode

@RunWith(RobolectricTestRunner::class)
@Config(application = LegendApplication::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PersonalEntryFragmentTest {

    private lateinit var backend: BackendServer

    @Before
    fun freshStart() {
        backend = MeTabStart.freshStart()
    }

    @After
    fun stopBackend() {
        MeTabStart.close(backend)
    }

    private fun <T> waitFor(block: () -> T?): T? = MeTabStart.waitFor(block = block)

    /**
     * In these tests, role 1 gives the student rows and role 2 the teacher rows.
     */
    private fun meTabFromTheStart(mobile: String, role: Int) = MeTabStart.open(backend, mobile, role)

    private fun View.row(id: Int): View = findViewById(id)

    @Test
    fun theMeTabShowsTheStudentAndOpensTheAboutPage() {
        val (main, me) = meTabFromTheStart("13600136000", 1)
        val page = me.requireView()

        // the user the back end holds, and the student's rows only
        assertNotNull(waitFor { page.findViewById<TextView>(R.id.account_userinfo_tv_name).text.takeIf { it == "Asha" } })
        // A student sees the VIP and "my teacher" rows, but the teacher's order row stays hidden.
        assertEquals(View.VISIBLE, page.row(R.id.account_student_layout_vip).visibility)
        assertEquals(View.VISIBLE, page.row(R.id.account_student_layout_my_bind_tutor).visibility)
        assertEquals(View.GONE, page.row(R.id.account_tutor_layout_tutor_start_order).visibility)
        val about = page.row(R.id.account_common_layout_about)
        assertEquals("About", about.findViewById<TextView>(R.id.account_userinfo_item_tv_content).text.toString())

        about.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(AboutActivity::class.java.name, opened.component?.className)
        // Opening About starts a new activity without finishing the main screen.
        assertFalse(main.isFinishing)
    }

    @Test
    fun loggingOutFromTheMeTabSignsOutAndClosesTheMainScreen() {
        val (main, me) = meTabFromTheStart("13400134000", 1)

        // Taps logout and returns the root view of the fragment added last to the tab's fragment
        // manager, which is the confirm dialog.
        val ask = {
            me.requireView().row(R.id.account_common_layout_logout).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            me.parentFragmentManager.fragments.last().requireView()
        }
        var dialog = ask()
        assertEquals("Are you sure you want to log out?",
            dialog.findViewById<TextView>(R.id.hint_dialog_tv_hint_msg).text.toString())
        // no "Cancel" for a title; Cancel is the other button, and it keeps the user signed in
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.hint_dialog_tv_title).visibility)
        val cancel = dialog.findViewById<TextView>(R.id.hint_dialog_tv_negative)
        assertEquals(View.VISIBLE, cancel.visibility)
        assertEquals("Cancel", cancel.text.toString())
        cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(main.isFinishing)
        // A user id of 0 means signed out, so a non-zero id shows that Cancel kept the session.
        assertTrue(LoginSession.getUserId() != 0L)

        // a moment later (taps within half a second count as one)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        dialog = ask()
        dialog.findViewById<View>(R.id.hint_dialog_tv_positive).performClick()

        // Confirming finishes the main screen, clears the user id, and calls both the check-out
        // and the passport logout endpoints.
        assertNotNull(waitFor { main.takeIf { it.isFinishing } })
        assertEquals(0L, LoginSession.getUserId())
        assertTrue(backend.calls.any { it.path.endsWith("/user/check_out") })
        assertTrue(backend.calls.any { it.path == "/passport/user/user_logout/" })
    }

    @Test
    fun aTeacherTurnsOrderTakingOnAndOffFromTheMeTab() {
        val (main, me) = meTabFromTheStart("13700137000", 2)
        val page = me.requireView()
        val row = page.row(R.id.account_tutor_layout_tutor_start_order)
        // The order row appears only after the teacher role has loaded.
        assertNotNull(waitFor { row.takeIf { it.visibility == View.VISIBLE } })
        assertEquals(View.GONE, page.row(R.id.account_student_layout_vip).visibility)
        val switch = row.findViewById<SwitchCompat>(R.id.account_userinfo_item_switch)
        // the teacher the back end holds (orders off) is loaded for this user
        assertNotNull(waitFor { TeacherRepository.takeIf { it.isCachedForCurrentUser() } })
        // Reads the stored order_switch, where 1 means on and 2 means off, as the steps below
        // show.
        val saved = { backend.store.find("users", "mobile", "13700137000").get("order_switch")?.asInt }

        // off (2) → on (1): the server stores it and the switch shows it
        switch.performClick()
        assertNotNull(waitFor { saved().takeIf { it == 1 } })
        // orderSwitching stays true while the request is in flight. Waiting for it to clear
        // ensures the switch is checked after the result has been applied.
        assertNotNull(waitFor { switch.takeIf { it.isChecked && !me.orderSwitching } })
        assertEquals(1, TeacherRepository.getOrderSwitch())

        // on → off, a moment later (taps within half a second count as one)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        switch.performClick()
        assertNotNull(waitFor { saved().takeIf { it == 2 } })
        assertNotNull(waitFor { switch.takeIf { !it.isChecked && !me.orderSwitching } })

        // a new start where the server sends the switch as 0 (as when it leaves it out): shown off, a tap turns orders on
        backend.store.find("users", "mobile", "13700137000").addProperty("order_switch", 0)
        // Clearing the cached teacher forces the new screen to load the 0 that was just written to
        // the store.
        TeacherRepository.cachedTeacher = null
        TeacherRepository.cachedUserId = null
        // Restarts the main screen with its own intent, and tab 1 opens the Me tab again.
        val again = MeTabStart.start(MainActivity::class.java, main.intent)
        again.findViewById<BottomTabLayout>(R.id.tab_layout).getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val meAgain = again.supportFragmentManager.fragments.filterIsInstance<PersonalEntryFragment>().single()
        val switchAgain = meAgain.requireView().row(R.id.account_tutor_layout_tutor_start_order)
            .findViewById<SwitchCompat>(R.id.account_userinfo_item_switch)
        assertNotNull(waitFor { TeacherRepository.takeIf { it.isCachedForCurrentUser() } })
        assertFalse(switchAgain.isChecked)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        switchAgain.performClick()
        // A switch that arrived as 0 is shown off, and a tap stores 1, so 0 is treated like 2.
        assertNotNull("a tap from 0 turns orders on", waitFor { saved().takeIf { it == 1 } })
        assertNotNull(waitFor { switchAgain.takeIf { it.isChecked && !meAgain.orderSwitching } })
    }
}

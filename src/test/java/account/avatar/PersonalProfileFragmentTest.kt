package account.avatar

import android.os.Looper
import android.view.View
import backend.BackendServer
import com.fenrozo.business.account.userinfo.page.PersonalProfileActivity
import com.fenrozo.business.main.LegendApplication
import com.ss.android.tutoring.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
class PersonalProfileFragmentTest {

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

    /** The Me tab's "My teacher" row opens the profile page of the student's teacher. */
    private fun myTeacherFromTheMeTab(mobile: String): PersonalProfileActivity {
        val (_, me) = MeTabStart.open(backend, mobile, 1)
        me.requireView().findViewById<View>(R.id.account_student_layout_my_bind_tutor).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(PersonalProfileActivity::class.java.name, opened.component?.className)
        return MeTabStart.start(PersonalProfileActivity::class.java, opened)
    }

    @Test
    fun withoutABoundTeacherTheProfileShowsItsEmptyState() {
        val page = myTeacherFromTheMeTab("13000130001")
        val empty = page.findViewById<View>(R.id.empty_layout)
        assertNotNull(waitFor { empty.takeIf { it.visibility == View.VISIBLE } })
        assertEquals(View.GONE, page.findViewById<View>(R.id.scroll_view).visibility)
    }
}

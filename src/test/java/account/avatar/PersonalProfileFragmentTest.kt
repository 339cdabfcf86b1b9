/*
 * Covers the profile page that a student's "My teacher" row opens. With no teacher bound it shows
 * only the empty layout. With a bound teacher it shows the teacher's name and organisation and a
 * share bar, and its copy-link action puts a link with the student's share code on the clipboard.
 * The back end's store is seeded and edited directly to set up each case, and the page's
 * asynchronous loads are awaited with waitFor.
 */
package account.avatar

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.share.panel.ShareDetailDialog
import com.google.gson.JsonObject
import org.robolectric.shadows.ShadowDialog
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
        return MeTabStart.openRow(me, R.id.account_student_layout_my_bind_tutor, PersonalProfileActivity::class.java)
    }

    @Test
    fun withoutABoundTeacherTheProfileShowsItsEmptyState() {
        // The student is seeded with no teacher_id, so there is no teacher to load.
        val page = myTeacherFromTheMeTab("13000130001")
        val empty = page.findViewById<View>(R.id.empty_layout)
        assertNotNull(waitFor { empty.takeIf { it.visibility == View.VISIBLE } })
        assertEquals(View.GONE, page.findViewById<View>(R.id.scroll_view).visibility)
    }

    @Test
    fun theBoundTeacherIsShownAndTheShareLinkCarriesTheStudentsShareCode() {
        // The teacher is seeded before sign-in with an id from the store's own counter, so it
        // cannot clash with the student's id.
        val teacherId = backend.store.nextId()
        backend.store.add("users", JsonObject().apply {
            addProperty("user_id", teacherId)
            addProperty("mobile", "13900139000")
            addProperty("nick_name", "Ravi Rao")
            addProperty("role", 2)
            addProperty("organization", "City School")
        })
        val (_, me) = MeTabStart.open(backend, "13000130002", 1)
        val student = backend.store.find("users", "mobile", "13000130002")
        // The teacher is bound after sign-in but before the row is tapped, so the profile request
        // sees it. put writes the record back keyed by user_id.
        student.addProperty("teacher_id", teacherId)
        backend.store.put("users", "user_id", student)
        val page = MeTabStart.openRow(me, R.id.account_student_layout_my_bind_tutor, PersonalProfileActivity::class.java)

        val name = page.findViewById<TextView>(R.id.profile_header_username)
        assertNotNull(waitFor { name.takeIf { it.text.toString() == "Ravi Rao" } })
        assertEquals("City School", page.findViewById<TextView>(R.id.profile_header_org).text.toString())
        assertEquals(View.GONE, page.findViewById<View>(R.id.empty_layout).visibility)
        val bar = page.findViewById<View>(R.id.bottom_bar)
        assertEquals(View.VISIBLE, bar.visibility)
        // the student's share code, which the server hands out (base 36 of the user id)
        val code = java.lang.Long.toString(student.get("user_id").asLong, 36).uppercase()
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<account.avatar.PersonalProfileFragment>().single()
        // The share code arrives from the server after the page opens, so it is awaited.
        assertNotNull(waitFor { fragment.shareCode?.takeIf { it == code } })

        // share → the panel; copy link puts the landing link with the code on the clipboard
        bar.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val panel = ShadowDialog.getLatestDialog() as ShareDetailDialog
        val container = panel.findViewById<ViewGroup>(R.id.panel_rows)
        // The panel's rows container holds exactly one RecyclerView. It is measured at exactly
        // 2160 wide and at most 400 tall, then laid out, so that its items exist as child views.
        val row = (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
        row.measure(View.MeasureSpec.makeMeasureSpec(2160, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST))
        row.layout(0, 0, 2160, 400)
        val items = (0 until row.childCount).map { row.getChildAt(it) }
        // Exactly one item may carry the "Copy link" label.
        items.single { it.findViewById<TextView>(R.id.text).text.toString() == "Copy link" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard must hold the landing link with the uppercase share code and version=1 as
        // query parameters.
        assertEquals("https://h5.app.example/activity/solution/landing/s2s?shareCode=$code&version=1",
            clipboard.primaryClip!!.getItemAt(0).text.toString())
    }
}

/*
 * Checks the dialog that ISubmitService shows after a question is sent, for types 1, 2 and 3. show
 * builds an activity and asks the service to show the dialog in that activity's fragment manager.
 * It then idles the main looper and returns the activity with the first SubmitSucceedDialog, or
 * null if none was added.
 */
package submit.succeed

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.submit.ISubmitService
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** D6: after a question is sent, the service shows what happens next for a video or a phone answer. */
@RunWith(RobolectricTestRunner::class)
class SubmitSucceedDialogTest {

    private fun show(type: Int): Pair<FragmentActivity, SubmitSucceedDialog?> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ServiceLocator.getService(ISubmitService::class.java).showSubmitSucceedDialog(activity.supportFragmentManager, type)
        // Idling runs pending main-thread work, such as a committed fragment transaction, before
        // the fragments are listed.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<SubmitSucceedDialog>().firstOrNull()
    }

    @Test
    fun videoAnswerShowsTheWaitingTimeAndConfirmCloses() {
        // Type 1 expects the hint hidden and the content to mention "30 minutes".
        val (activity, dialog) = show(1)
        val view = dialog!!.requireView()
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.tv_hint).visibility)
        assertTrue(view.findViewById<TextView>(R.id.tv_content).text.toString().contains("30 minutes"))

        view.findViewById<TextView>(R.id.tv_btn_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Confirm must remove the dialog from the fragment manager, not only hide it.
        assertTrue(activity.supportFragmentManager.fragments.none { it is SubmitSucceedDialog })
    }

    @Test
    fun phoneAnswerShowsTheHintAndOtherTypesShowNothing() {
        val view = show(2).second!!.requireView()
        assertEquals(View.VISIBLE, view.findViewById<TextView>(R.id.tv_hint).visibility)
        assertEquals("Keep your phone at hand.", view.findViewById<TextView>(R.id.tv_hint).text.toString())

        // Type 3 adds no SubmitSucceedDialog, so show returns null in the second place.
        assertFalse(show(3).second != null)
    }
}

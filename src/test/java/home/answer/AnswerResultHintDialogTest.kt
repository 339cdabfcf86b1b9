/*
 * Builds the answer-result hint dialog the way the main screen does, with either button text
 * allowed to be null, and checks two things: a null text hides its button, and the other button
 * reports false through the callback and closes the dialog.
 */
package home.answer

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ss.android.tutoring.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The online-answer feedback dialog (A8) as MainActivity.showOnlineAnswerDialog sets it up (the way there: MainPopupTest). */
@RunWith(RobolectricTestRunner::class)
class AnswerResultHintDialogTest {

    /**
     * Shows the dialog and idles the main looper so its view exists before returning; the callback
     * appends each result to answers and dismisses, so answers holds one entry per tap in order.
     */
    private fun show(activity: FragmentActivity, confirm: Int?, cancel: Int?, answers: MutableList<Boolean>): AnswerResultHintDialog {
        val dialog = AnswerResultHintDialog()
        dialog.hintMessage = activity.getString(R.string.home_question_got_answered)
        dialog.imageRes = R.drawable.main_online_answer_dialog_get_answered_bg
        dialog.setConfirmText(confirm, null)
        dialog.setCancelText(cancel, null)
        dialog.resultCallback = { result: Boolean, _ ->
            answers.add(result)
            dialog.dismissSafely()
        }
        dialog.show(activity.supportFragmentManager, "")
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    @Test
    fun laterReportsNoAndAMissingTextHidesItsButton() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val answers = mutableListOf<Boolean>()
        // Confirm text is null and cancel text is set, so only the no button should stay visible.
        val dialog = show(activity, null, R.string.home_question_later, answers)
        val root = dialog.requireView()

        assertEquals(View.GONE, root.findViewById<TextView>(R.id.tv_yes).visibility)
        root.findViewById<TextView>(R.id.tv_no).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false), answers)
        // The callback's dismissSafely has run by the idle above, so the fragment is no longer
        // added.
        assertFalse(dialog.isAdded)
    }
}

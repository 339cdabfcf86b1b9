package app.feedback.complaint

import android.view.View
import android.widget.RadioButton
import com.ss.android.tutoring.R

/**
 * A tap on a row's text field: while the row is not the chosen one, it chooses it (as a tap on its
 * radio button would), which lets the field take focus and opens the keyboard; then the dialog
 * scrolls to its bottom so the field stays above the keyboard.
 */
class OptionClickAction(
    private val row: View,
    private val option: ComplaintOption,
    private val dialog: ComplainDialog
) : (View) -> Unit {
    override fun invoke(view: View) {
        val radioButton = row.findViewById<RadioButton>(R.id.radio_btn) ?: return
        if (!radioButton.isChecked) {
            radioButton.isChecked = true
            RadioCheckListener(dialog.group).invoke(radioButton)
        }
        if (option.requiresInput()) {
            row.post(ScrollToBottomTask(dialog))
        }
    }
}

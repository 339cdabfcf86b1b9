/*
 * Click handler shared by all radio buttons in a RadioButtonGroup. It keeps a single selection and
 * updates the dialog to match. It unchecks the other buttons, stores the index in selectedIndex
 * and enables submit. It makes only the chosen row's EditText focusable, with a visible cursor. It
 * then focuses that field and shows the keyboard when the option requiresInput, or hides the
 * keyboard otherwise.
 */
package app.feedback.complaint

import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import com.ss.android.tutoring.R
import app.util.ViewUtils

class RadioCheckListener(val group: RadioButtonGroup) : (View) -> Unit {

    override fun invoke(it: View) {
        // The cast assumes the handler is attached only to RadioButtons.
        val radioButton = it as RadioButton
        // A RadioButton is checked before its click listener runs, so clicking an already checked
        // button repeats these steps.
        if (radioButton.isChecked) {
            val checkedIndex = group.radioButtons.indexOf(radioButton)
            // indexOf returns -1 for a button outside the group, which is ignored.
            if (checkedIndex >= 0) {
                group.radioButtons.forEachIndexed { index, mutableRadioButton ->
                    if (index != checkedIndex) {
                        mutableRadioButton.isChecked = false
                    }
                }
                // The listener must be a ComplainSelectionTarget, or the cast throws.
                group.listener?.let { target ->
                    val dialog = (target as ComplainSelectionTarget).dialog
                    dialog.selectedIndex = checkedIndex
                    dialog.findViewById<TextView>(R.id.tv_submit).isEnabled = true
                    dialog.options.forEachIndexed { i, _ ->
                        val editText =
                            dialog.itemViews[i].findViewById<EditText>(R.id.et_reason)
                        if (editText != null) {
                            editText.isFocusable = i == checkedIndex
                            editText.isFocusableInTouchMode = editText.isFocusable
                            editText.isCursorVisible = i == checkedIndex
                        }
                    }
                    val option = dialog.options[checkedIndex]
                    if (option.requiresInput()) {
                        val editText =
                            dialog.itemViews[checkedIndex].findViewById<EditText>(R.id.et_reason)
                        editText.requestFocus()
                        ViewUtils.showKeyboard(dialog.activityContext, editText)
                    } else {
                        ViewUtils.hideKeyboard(dialog)
                    }
                }
            }
        }
    }
}

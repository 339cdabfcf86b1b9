package app.feedback.complaint

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import com.ss.android.tutoring.R

/**
 * Watches a row's text field: the row's length hint turns red while the text is longer than the
 * option allows, and back to its normal colour once it fits (submit refuses a text that is too long).
 */
class OptionTextWatcher(
    private val normalColor: Int,
    private val row: View,
    private val option: ComplaintOption,
    private val dialog: ComplainDialog
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val max = option.maxLength ?: return
        val color = if ((s?.length ?: 0) > max) Color.RED else normalColor
        row.findViewById<TextView>(R.id.tv_tip)?.setTextColor(color)
        row.findViewById<TextView>(R.id.tv_tip_2)?.setTextColor(color)
    }
}

/*
 * Holds the rows' radio buttons in option order, plus the selection target.
 */
package app.feedback.complaint

import android.widget.RadioButton

class RadioButtonGroup {
    var listener: SelectionTarget? = null
    val radioButtons: MutableList<RadioButton> = mutableListOf()
}

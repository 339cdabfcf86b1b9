package app.feedback.complaint

/**
 * One reason row of the complaint dialog: its text, whether it takes typed text (with a hint or
 * initial text and a length limit), whether it starts checked, and the id sent with the complaint.
 */
class ComplaintOption(
    val text: String,
    val editable: Boolean?,
    val hint: String?,
    val initialText: String?,
    val maxLength: Int?,
    val checked: Boolean,
    val id: Int
) {
    /** An editable row asks for typed text, so choosing it opens the keyboard. */
    fun requiresInput(): Boolean = editable == true
}

/**
 * What the user submitted: the chosen option's id and the text typed in its row.
 */
data class ComplaintResult(val optionId: Int, val optionText: String?)

/**
 * The selection target of the dialog's radio group: RadioCheckListener reaches the dialog through it.
 */
class ComplainSelectionTarget(val dialog: ComplainDialog) : SelectionTarget

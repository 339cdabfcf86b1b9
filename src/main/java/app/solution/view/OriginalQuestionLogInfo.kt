/*
 * Fixed title and subtitle labels for the original question picture view.
 */
package app.solution.view

import app.ui.label.LabeledItem

class OriginalQuestionLogInfo : LabeledItem{
    override val title: String
        get() = "OriginalQuestionView"
    override val subtitle: String
        get() = "original_submit_picture"
}

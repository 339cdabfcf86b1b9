/*
 * Labeled item whose title and subtitle getters return the same fixed strings on every call.
 */
package original.question

import app.ui.label.LabeledItem

class OriginalQuestionPageInfo : LabeledItem {
    override val title: String get() = "OriginalQuestionActivity"
    override val subtitle: String get() = "original_submit_picture"
}

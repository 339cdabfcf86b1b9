package original.question

import app.ui.label.LabeledItem

class OriginalQuestionPageInfo : LabeledItem {
    /**
     * Both labels are constants, so every instance reports the same title and subtitle.
     */
    override fun getTitle(): String = "OriginalQuestionActivity"
    override fun getSubtitle(): String = "original_submit_picture"
}

/*
 * Provides a fixed title and subtitle through the LabeledItem interface.
 */
package app.share.original

import app.ui.label.LabeledItem

class OriginalShareConfig : LabeledItem{
    override val title: String
        get() = "OriginalQuestionShare"

    override val subtitle: String
        get() = "original_submit_picture"
}

/*
 * A LabeledItem that FrescoMonitorTagProvider turns into biz_tag and scene_tag, both
 * "question_render".
 */
package app.crash

import app.ui.label.LabeledItem

class QuestionRenderTag : LabeledItem {
    override val title: String
        get() = "question_render"

    override val subtitle: String
        get() = "question_render"
}

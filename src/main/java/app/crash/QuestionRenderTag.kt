package app.crash

import app.ui.label.LabeledItem

/**
 * Passed to FrescoMonitorTagProvider, this yields question_render for both biz_tag and scene_tag.
 */
class QuestionRenderTag : LabeledItem {
    override fun getBizTag(): String? {
        return "question_render"
    }

    override fun getSceneTag(): String? {
        return "question_render"
    }
}

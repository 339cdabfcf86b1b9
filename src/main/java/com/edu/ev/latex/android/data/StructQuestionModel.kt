/*
 * Serializable question tree: each node carries text fields, options and answers plus optional
 * children of the same type, so nesting can go to any depth.
 */
package com.edu.ev.latex.android.data

import java.io.Serializable

open class StructQuestionModel : Serializable {
    var content: String = ""
    var hint: String = ""
    var remark: String = ""
    var options: List<Option>? = null
    /**
     * Child questions; null or empty marks a leaf.
     */
    var questions: List<StructQuestionModel>? = null

    var answers: List<QuestionAnswerModel>? = null


    internal var level: Int = 1

    internal var answerString: String? = ""

    /**
     * Shallow copy: the lists are shared with the original, and level and answerString are not
     * copied, so the copy has 1 and "".
     */
    fun copy(): StructQuestionModel {
        val model = StructQuestionModel().apply {
            answers = this@StructQuestionModel.answers
            content = this@StructQuestionModel.content
            hint = this@StructQuestionModel.hint
            remark = this@StructQuestionModel.remark
            options = this@StructQuestionModel.options
            questions = this@StructQuestionModel.questions
        }
        return model
    }
}

/*
 * Serializable wrapper holding one StructQuestionModel under struct_question.
 */
package com.edu.ev.latex.android.data

import java.io.Serializable

data class QuestionModel(
    val struct_question: StructQuestionModel
): Serializable {
}

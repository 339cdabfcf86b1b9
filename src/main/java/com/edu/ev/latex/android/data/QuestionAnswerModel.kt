/*
 * Serializable answer record with answer, option and type ids, a uid, and nullable result strings.
 */
package com.edu.ev.latex.android.data

import java.io.Serializable

data class QuestionAnswerModel(
    val answer_id: Int,
    val answer_res: List<String>? = null,
    val answer_type: Int,
    val option_id: Int,
    val uid: Long
) : Serializable

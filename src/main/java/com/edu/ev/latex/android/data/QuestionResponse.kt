/*
 * Serializable response whose mutable list of QuestionModel items may be null.
 */
package com.edu.ev.latex.android.data

import java.io.Serializable
import java.util.ArrayList

data class QuestionResponse(
    var items: ArrayList<QuestionModel>? = null
): Serializable

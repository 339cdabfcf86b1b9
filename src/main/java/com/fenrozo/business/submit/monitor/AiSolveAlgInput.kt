/*
 * Holds a solve record's input: an integer source and the original image URL.
 */
package com.fenrozo.business.submit.monitor

import androidx.annotation.Keep

@Keep
data class AiSolveAlgInput(
    val source: Int,
    val origin_img_url: String,
)

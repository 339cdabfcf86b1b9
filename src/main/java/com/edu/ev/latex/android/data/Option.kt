/*
 * Serializable option identified by option_id, with optional key–value pairs.
 */
package com.edu.ev.latex.android.data

import java.io.Serializable

data class Option(
    val option_id: Int,
    val option_values: List<OptionValue>? = null
): Serializable

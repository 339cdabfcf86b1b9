/*
 * Serializable string key–value pair listed in an Option's option_values.
 */
package com.edu.ev.latex.android.data

import java.io.Serializable

data class OptionValue(
    val key: String,
    val value: String
): Serializable

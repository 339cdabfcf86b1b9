package app.solution.model

import androidx.annotation.DrawableRes

/**
 * The status label of an order card: its background and text (empty text hides the label).
 */
data class StateLabel(@DrawableRes val backgroundRes: Int, val text: String)

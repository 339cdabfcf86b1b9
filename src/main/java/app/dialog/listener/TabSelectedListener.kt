package app.dialog.listener

/**
 * Hears which bottom tab was selected (BottomTabLayout): the new position and the previous one
 * (-1 when none was selected).
 */
interface TabSelectedListener {
    fun onTabSelected(position: Int, previous: Int)
}

/*
 * Pairs a tab's position with its display title for the TabLayout.
 */
package app.solution.detail

data class TabState(
    val index: Int = 0,
    val title: String = "",
)

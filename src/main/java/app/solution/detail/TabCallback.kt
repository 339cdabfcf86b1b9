/*
 * Per-tab actions: select or remove by position, retry, and skip.
 */
package app.solution.detail

interface TabCallback {
    fun selectTab(position: Int)
    fun removeTab(position: Int)
    fun onRetry()
    fun onSkip()
}

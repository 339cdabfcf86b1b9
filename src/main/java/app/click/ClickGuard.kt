/*
 * A single shared click flag that listeners clear on a click and later re-enable.
 */
package app.click

object ClickGuard {

    private var enabled = true
    /**
     * The same lambda is returned on every call; running it turns clicks back on.
     */
    private val delayedAction = { setEnabled(true) }

    fun getDelayedAction() = delayedAction

    fun isEnabled() = enabled

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }
}

/*
 * Wraps an action as a Runnable and reports any Exception as a warning instead of letting it
 * propagate.
 */
package share.event

internal class SafeRunnable(private val action: () -> Unit) : Runnable {
    override fun run() {
        try {
            action()
        } catch (ex: Exception) {
            EventTrackerDelegate.reportWarning(ex)
        }
    }
}

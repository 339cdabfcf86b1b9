/*
 * When run, it re-enables the DebouncedClickListener that posted it with a delay.
 */
package app.video.widgets

class ResetFlagRunnable(private val owner: DebouncedClickListener) : Runnable {
    override fun run() {
        owner.enabled = true
    }
}

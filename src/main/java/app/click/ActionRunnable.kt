/*
 * Wraps a Kotlin lambda as a Runnable so Handler APIs can post it.
 */
package app.click

class ActionRunnable(private val action: () -> Unit) : Runnable {

    override fun run() {
        action()
    }
}

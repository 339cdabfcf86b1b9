/*
 * A Runnable that reopens a throttled listener for clicks when it runs.
 */
package app.ui.click

class ClickEnabler(private val owner: ThrottledClickListener) : Runnable {
    override fun run() {
        owner.clickEnabled = true
    }
}

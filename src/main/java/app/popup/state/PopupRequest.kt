/*
 * Describes one popup request. A null activity sends it to the global queue, and timeout is in
 * milliseconds, with zero or less meaning no timeout.
 */
package app.popup.state

import android.app.Activity

data class PopupRequest(
    val activity: Activity?,
    val priority: Priority,
    val timeout: Long,
    val controller: PopupController,
) {

    override fun toString(): String {
        return "PassivePopRequest(activity=$activity, priority=$priority, timeout=$timeout, controller=$controller)"
    }

}

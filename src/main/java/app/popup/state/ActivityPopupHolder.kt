/*
 * Binds one FragmentActivity to its own popup state: a context with a local queue that also reads
 * the manager's shared global queue, plus the controller that drives it.
 */
package app.popup.state

import androidx.fragment.app.FragmentActivity

internal class ActivityPopupHolder(activity: FragmentActivity, internal val globalManager: PopupManager) {

    internal val stateContext: PopupStateContext
    internal val stateController: PopupStateController

    init {
        // The context must exist before the controller, because the controller's constructor
        // registers itself in it.
        stateContext = PopupStateContext(activity).apply {
            this.globalQueue = globalManager.pendingRequests
        }
        stateController = PopupStateController(stateContext)
    }

}

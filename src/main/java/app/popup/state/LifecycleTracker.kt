/*
 * Turns activity lifecycle callbacks into per-activity popup state. Creation adds one holder for
 * each FragmentActivity. Pause and resume send CheckEvent and BeginEvent to that activity's
 * controller, and destruction cancels the controller's pending callbacks and drops the holder. The
 * last resumed activity is kept as a weak reference so the manager can wake it for global
 * requests.
 */
package app.popup.state

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

internal class LifecycleTracker(private val manager: PopupManager) : Application.ActivityLifecycleCallbacks {

    /**
     * Set only on resume and never cleared here, so after a pause it still points at the last
     * resumed activity until that activity is collected or another one resumes.
     */
    internal var currentActivity: WeakReference<Activity?> = WeakReference(null)

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity !is FragmentActivity) {
            return
        }
        // Keeps the first holder, so its queue and machine state survive a repeated creation
        // callback for the same instance.
        if (manager.activityManagers.contains(activity)) {
            return
        }
        manager.activityManagers[activity] = ActivityPopupHolder(activity, manager)
    }

    override fun onActivityDestroyed(activity: Activity) {
        manager.activityManagers[activity]?.apply {
            // Each controller owns its own main-looper Handler, so passing null clears only that
            // controller's watcher, timeout and retry tasks.
            stateController.handler.removeCallbacksAndMessages(null)
            manager.activityManagers.remove(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        manager.activityManagers[activity]?.apply {
            stateController.notifyPaused()
        }
    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = WeakReference(activity)
        manager.activityManagers[activity]?.apply {
            stateController.notifyResumed()
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

}

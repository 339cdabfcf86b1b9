/*
 * Adapts a single activity callback to Application.ActivityLifecycleCallbacks. Only creation
 * events are passed on, and every other lifecycle hook is left empty. The saved-state bundle is
 * ignored, so fresh and recreated activities get the same call.
 */
package app.base.ui

import android.app.Activity
import android.app.Application

internal class LifecycleCallbackForwarder(
    private val callback: (Activity) -> Unit
) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {
        callback(activity)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }
}

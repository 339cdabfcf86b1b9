/*
 * Registers itself with the application on the first addCallback and counts started activities
 * through a set. Each resume calls every callback's restoreAutoBrightnessOnResume. When the count
 * falls to zero outside a configuration change, each callback's restoreAutoBrightness runs.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.base.BaseApplication

/**
 * Follows the app's activities: each resume, and the app leaving the foreground (its last
 * started activity stopped), are told to the callbacks.
 */
object LifecycleMonitor : Application.ActivityLifecycleCallbacks {

    interface Callback {
        /** An activity has resumed. */
        fun restoreAutoBrightnessOnResume()

        /** The app has gone to the background. */
        fun restoreAutoBrightness()
    }

    private val callbacks = java.util.concurrent.CopyOnWriteArrayList<Callback>()
    private var registered = false
    private var started = 0
    private val startedActivities = HashSet<Activity>()

    @JvmStatic
    @Synchronized
    fun addCallback(callback: Callback) {
        if (!registered) {
            BaseApplication.instance.registerActivityLifecycleCallbacks(this)
            registered = true
        }
        // A callback added twice is held once, so it is told once per event.
        if (callback !in callbacks) callbacks.add(callback)
    }

    @JvmStatic
    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    override fun onActivityStarted(activity: Activity) {
        if (startedActivities.add(activity)) started++
    }

    override fun onActivityResumed(activity: Activity) {
        // The set keeps each activity counted once, whether it is first seen on start or on
        // resume.
        if (startedActivities.add(activity)) started++
        for (callback in callbacks) callback.restoreAutoBrightnessOnResume()
    }

    override fun onActivityStopped(activity: Activity) {
        // Only a counted activity lowers the count. A stop during rotation is not the app leaving,
        // so no report then.
        if (startedActivities.remove(activity)) started--
        if (started <= 0 && !activity.isChangingConfigurations) {
            started = 0
            for (callback in callbacks) callback.restoreAutoBrightness()
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

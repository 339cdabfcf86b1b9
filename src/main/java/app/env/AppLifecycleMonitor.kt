package app.env

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.base.BaseApplication
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follows whether the app is in the foreground: its first activity started brings it to the
 * foreground, its last one stopped sends it to the background; the listeners are told of each.
 */
object AppLifecycleMonitor : Application.ActivityLifecycleCallbacks {

    interface AppStateListener {
        fun onAppForeground()

        fun onAppBackground()
    }

    private val listeners = CopyOnWriteArrayList<AppStateListener>()
    private var registered = false
    private var started = 0

    @JvmStatic
    @Synchronized
    fun register(listener: AppStateListener) {
        if (!registered) {
            BaseApplication.instance.registerActivityLifecycleCallbacks(this)
            registered = true
        }
        listeners.addIfAbsent(listener)
    }

    override fun onActivityStarted(activity: Activity) {
        if (started++ == 0) listeners.forEach { it.onAppForeground() }
    }

    override fun onActivityStopped(activity: Activity) {
        if (started > 0 && --started == 0) listeners.forEach { it.onAppBackground() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}

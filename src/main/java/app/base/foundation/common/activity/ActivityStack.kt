package app.base.foundation.common.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.LinkedList

/**
 * The app's started activities, oldest first; the last one is the top. It follows the activity
 * lifecycle once registered on the application (init, from the application's start).
 */
object ActivityStack : Application.ActivityLifecycleCallbacks {

    @JvmField
    val activities = LinkedList<Activity>()

    @Volatile
    private var registeredOn: Application? = null

    @JvmStatic
    fun init(application: Application) {
        synchronized(this) {
            if (registeredOn === application) return
            registeredOn = application
            activities.clear()
        }
        application.registerActivityLifecycleCallbacks(this)
    }

    @JvmStatic
    fun topActivity(): Activity? = activities.peekLast()

    @JvmStatic
    fun getTopActivity(): Activity? = topActivity()

    @JvmStatic
    fun getTop(): Activity? = topActivity()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.remove(activity)
        activities.add(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // The resumed activity becomes the top one.
        if (activities.peekLast() !== activity) {
            activities.remove(activity)
            activities.add(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }
}

package app.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log

/**
 * One route on its way to a screen: the intent (extras go onto it) aimed at the route's activity.
 * open() starts it when the activity is in the app; a route with no screen opens nothing.
 */
class RouteBuilder(val context: Context, val url: String) {

    @JvmField
    val intent: Intent = Intent()

    /**
     * The host activity's class name, or null when the route has none.
     */
    val activityName: String? = RouteTable.activityFor(url)

    init {
        activityName?.let { intent.setClassName(context, it) }
        // Query parameters of the route string go along as string extras.
        val query = url.substringAfter('?', "")
        if (query.isNotEmpty()) {
            for (pair in query.split('&')) {
                if (pair.isEmpty()) continue
                val key = pair.substringBefore('=')
                val value = pair.substringAfter('=', "")
                intent.putExtra(android.net.Uri.decode(key), android.net.Uri.decode(value))
            }
        }
    }

    /**
     * True when the route has a host activity and its class is in the app.
     */
    fun canOpen(): Boolean {
        val name = activityName ?: return false
        return try {
            Class.forName(name, false, RouteBuilder::class.java.classLoader)
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * The intent that opens the route's screen, or null when the route has none in the app.
     */
    fun buildIntent(): Intent? = if (canOpen()) intent else null

    /**
     * The route without its query ("//common/no_bar_browser").
     */
    val path: String get() = url.substringBefore('?')

    /**
     * True when an interceptor took the route over.
     */
    private fun intercepted(): Boolean =
        Router.interceptors.any { it.matchInterceptRules(this) && it.onInterceptRoute(context, this) }

    /**
     * Starts the route's screen; false (and nothing started) when the route has none in the app.
     * An interceptor that takes the route over counts as opened.
     */
    fun open(): Boolean {
        if (intercepted()) return true
        if (!canOpen()) {
            Log.w("Router", "no screen for route $url")
            return false
        }
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
        return true
    }

    /**
     * Starts the route's screen for a result (an Activity context only; otherwise as open()).
     */
    fun open(requestCode: Int): Boolean {
        if (context !is Activity) return open()
        if (intercepted()) return true
        if (!canOpen()) {
            Log.w("Router", "no screen for route $url")
            return false
        }
        context.startActivityForResult(intent, requestCode)
        return true
    }

    fun start(): Boolean = open()

    fun navigate(): Boolean = open()

    fun go(): Boolean = open()
}

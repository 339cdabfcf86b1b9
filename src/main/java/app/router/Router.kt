package app.router

import android.content.Context
import android.content.Intent
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The in-app router: a route string ("//solution/detail") becomes a RouteBuilder aimed at the
 * activity RouteTable names for it. Callers use it as buildRoute, build, route or open.
 */
object Router {

    /**
     * Consulted in order before a route opens.
     */
    @JvmField
    val interceptors: MutableList<RouteInterceptor> = CopyOnWriteArrayList()

    @JvmStatic
    fun addInterceptor(interceptor: RouteInterceptor) {
        if (interceptor !in interceptors) interceptors.add(interceptor)
    }

    @JvmStatic
    fun buildRoute(context: Context, url: String): RouteBuilder = RouteBuilder(context, url)

    @JvmStatic
    fun build(context: Context, url: String): RouteBuilder = buildRoute(context, url)

    @JvmStatic
    fun route(context: Context, url: String): RouteBuilder = buildRoute(context, url)

    @JvmStatic
    fun open(context: Context, url: String): RouteBuilder = buildRoute(context, url)

    /**
     * True for an intent that has been through smartIntent.
     */
    @JvmStatic
    fun isSmartIntent(intent: Intent?): Boolean = intent is SmartIntent

    /**
     * The intent wrapped so that reading its extras never throws (a bad parcel in the extras of
     * an outside intent reads as absent).
     */
    @JvmStatic
    fun smartIntent(intent: Intent?): Intent = if (intent is SmartIntent) intent else SmartIntent(intent ?: Intent())
}

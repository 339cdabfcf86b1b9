package app.router

import android.content.Context

/**
 * Looks at each route before its screen opens (the start-up graph's InitSmartRouterTask installs
 * the app's). One that matches the route and takes it over (returns true) keeps it from opening.
 */
interface RouteInterceptor {

    fun matchInterceptRules(route: RouteBuilder): Boolean

    fun onInterceptRoute(context: Context, route: RouteBuilder): Boolean
}

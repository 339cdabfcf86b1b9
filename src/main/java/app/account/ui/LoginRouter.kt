/*
 * Builds the route to the login screen, returning null when no context is given, and attaches the
 * caller's entry flags as intent extras.
 */
package app.account.ui

import android.content.Context
import android.content.Intent
import app.router.RouteBuilder
import app.router.Router

object LoginRouter {

    /**
     * 登录页面路由
     * alreadyLoginCallback 当前未被调用
     */
    fun createLoginIntent(
        context: Context?,
        isFromLoginStep: Boolean = false,
        isFromAskTeacher: Boolean = false,
        isFromIntercept: Boolean = false,
        alreadyLoginCallback: () -> Unit = UnitCallback
    ): RouteBuilder? {
        context ?: return null
        return Router.buildRoute(context, "//account/login")
            .apply {
                intent.putExtra("is_from_login_step", isFromLoginStep)
                intent.putExtra("is_from_ask_teacher", isFromAskTeacher)
                intent.putExtra("is_from_intercept", isFromIntercept)
                // NEW_TASK lets the route start from a non-Activity context; CLEAR_TOP together
                // with SINGLE_TOP reuses a login screen already on the stack instead of stacking
                // another.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
    }
}

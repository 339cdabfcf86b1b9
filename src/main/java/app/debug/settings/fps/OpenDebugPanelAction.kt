/*
 * Click action that opens the "//debug/debug" route through Router with the application context,
 * ignoring the clicked view.
 */
package app.debug.settings.fps

import android.view.View
import app.base.BaseApplication
import app.router.Router

object OpenDebugPanelAction : Function1<View, Unit> {
    override fun invoke(v: View) {
        val context = BaseApplication.appContext
        Router.open(context, "//debug/debug").go()
    }
}

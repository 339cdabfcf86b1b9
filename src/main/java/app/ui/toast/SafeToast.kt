/*
 * Routes a toast's window through a WindowManager wrapper that catches failures when the window is
 * added. getApplicationContext returns a wrapper whose getSystemService substitutes
 * WindowManagerWrapper for the window service and passes every other service through.
 * WindowManagerWrapper forwards each call to the real manager. When addView throws
 * BadTokenException, it passes the toast given to the constructor to the listener.
 */
package app.ui.toast

import android.content.Context
import android.content.ContextWrapper
import android.view.Display
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast

/**
 * Context whose application context hands out a WindowManager that reports
 * BadTokenException to [listener] instead of crashing when the toast window is added.
 */
class SafeToast(base: Context, private val toast: Toast) : ContextWrapper(base) {
    /**
     * Built on the first getApplicationContext call, then reused for every later call.
     */
    private val applicationContext by lazy {
        ApplicationContextWrapper(baseContext.applicationContext)
    }
    var listener: ToastBadTokenListener? = null
        set(listener) {
            field = listener
        }

    override fun getApplicationContext(): Context {
        return applicationContext
    }

    private inner class ApplicationContextWrapper(base: Context) :
        ContextWrapper(base) {
        override fun getSystemService(name: String): Any? {
            // A new wrapper is made on each lookup; if the service is not a WindowManager, the
            // cast yields null and the null-checked calls below do nothing.
            return if (Context.WINDOW_SERVICE == name) WindowManagerWrapper(baseContext.getSystemService(name) as? WindowManager) else super.getSystemService(
                name
            )
        }
    }

    private inner class WindowManagerWrapper(private val windowManager: WindowManager?) :
        WindowManager {
        override fun getDefaultDisplay(): Display? {
            return this.windowManager?.defaultDisplay
        }

        /**
         * Unlike the other methods, these two use !! and so throw when the wrapped manager is
         * null.
         */
        override fun getCurrentWindowMetrics(): android.view.WindowMetrics = windowManager!!.currentWindowMetrics

        override fun getMaximumWindowMetrics(): android.view.WindowMetrics = windowManager!!.maximumWindowMetrics

        override fun requestAppKeyboardShortcuts(receiver: WindowManager.KeyboardShortcutsReceiver?, deviceId: Int) {
            windowManager?.requestAppKeyboardShortcuts(receiver, deviceId)
        }

        override fun getCurrentImeTouchRegion(): android.graphics.Region? = windowManager?.currentImeTouchRegion

        override fun removeViewImmediate(view: View) {
            if (this.windowManager != null) {
                this.windowManager.removeViewImmediate(view)
            }
        }

        override fun removeView(view: View) {
            if (this.windowManager != null) {
                this.windowManager.removeView(view)
            }
        }

        override fun updateViewLayout(view: View, params: ViewGroup.LayoutParams) {
            if (this.windowManager != null) {
                this.windowManager.updateViewLayout(view, params)
            }
        }

        /**
         * Only BadTokenException reaches the listener; any other Throwable from addView is caught
         * and dropped, so the toast just does not appear.
         */
        override fun addView(view: View, params: ViewGroup.LayoutParams) {
            try {
                windowManager?.addView(view, params)
            } catch (e: WindowManager.BadTokenException) {
                listener?.onBadToken(toast)
            } catch (th: Throwable) {
            }
        }
    }
}

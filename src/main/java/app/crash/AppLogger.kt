/*
 * Bridges Logger output into AppRoot and the Android log. The two-argument b, c, d and f and the
 * three-argument b and e call the superclass and then AppRoot at info, warn or error level. The
 * remaining a, d and e overloads write to android.util.Log only when enabled is true.
 */
package app.crash

import android.util.Log
import app.log.core.AppRoot
import com.bytedance.common.utility.Logger

class AppLogger(val enabled: Boolean) : Logger.c() {


    override fun b(tag: String?, msg: String?) {
        super.b(tag, msg)
        AppRoot.info(tag, msg)
    }

    override fun c(tag: String?, msg: String?) {
        super.c(tag, msg)
        AppRoot.warn(tag, msg)
    }

    override fun d(tag: String?, msg: String?) {
        super.d(tag, msg)
        AppRoot.info(tag, msg)
    }

    override fun f(tag: String?, msg: String?) {
        super.f(tag, msg)
        AppRoot.error(tag, msg)
    }

    override fun e(tag: String?, msg: String?, e: Throwable?) {
        super.e(tag, msg, e)
        AppRoot.warn(tag, msg, e)
    }

    override fun b(tag: String?, msg: String?, tr: Throwable?) {
        super.b(tag, msg, tr)
        AppRoot.info(tag, msg, tr)
    }

    /**
     * Reports every level as enabled.
     */
    override fun a(level: Int): Boolean {
        return true
    }

    override fun a(tag: String?, msg: String?) {
        // Null messages are dropped here and in the two-argument e, unlike in the three-argument
        // overloads.
        if (enabled && msg != null) {
            Log.d(tag, msg)
        }
    }

    override fun d(tag: String?, msg: String?, tr: Throwable?) {
        if (!enabled) {
            return
        }
        Log.v(tag, msg, tr)
    }

    override fun a(tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            Log.d(tag, msg, tr)
        }
    }

    override fun e(tag: String?, msg: String?) {
        if (enabled && msg != null) {
            Log.v(tag, msg)
        }
    }
}

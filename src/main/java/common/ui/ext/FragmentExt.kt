package common.ui.ext

import android.os.SystemClock
import android.view.View
import androidx.fragment.app.Fragment
import app.base.BaseApplication
import app.common.util.CommonUtils
import app.ui.state.RequestStateHolder

/** The string of this resource id. */
fun Int.getString(): String = BaseApplication.appContext.getString(this)

/** Logs [message] with the calling class as tag. */
fun Fragment.logWithCaller(message: String) {
    CommonUtils.logWithTag(message, javaClass.simpleName)
}

/** Starts page tracking (paired with [onPageEnd] when the page stops). */
fun RequestStateHolder.onPageStart() {
    CommonUtils.attachPageTracker(this)
}

/** Ends page tracking started by [onPageStart]. */
fun RequestStateHolder.onPageEnd() {
    CommonUtils.detachPageTracker(this)
}

fun View.setViewInvisible() {
    visibility = View.INVISIBLE
}

/** Click listener that ignores a second click within 500 ms. */
fun View.setOnClickListenerSafe(action: (View) -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500L) {
            last = now
            action(it)
        }
    }
}

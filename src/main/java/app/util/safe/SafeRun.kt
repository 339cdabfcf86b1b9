package app.util.safe

import com.bytedance.common.utility.Logger

/** Runs [block]; anything it throws is logged and goes no further. */
inline fun runSafely(block: () -> Unit) {
    try {
        block()
    } catch (t: Throwable) {
        Logger.e("runSafely", t.toString(), t)
    }
}

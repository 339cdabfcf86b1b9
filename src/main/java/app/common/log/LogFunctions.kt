package app.common.log

import com.bytedance.common.utility.Logger

/** One-line log functions over the project's Logger, used by the dynamic-feature installer. */

private const val DYNAMICS_TAG = "DFWorkShop"

fun logInfo(tag: String, message: String) {
    Logger.i(tag, message)
}

fun logDynamics(tag: String, message: String) {
    Logger.d(tag, message)
}

fun logDynamicsDefaulted(detail: String, tag: String = DYNAMICS_TAG) {
    Logger.d(tag, detail)
}

fun logException(message: String, throwable: Throwable? = null) {
    if (throwable != null) Logger.e(DYNAMICS_TAG, message, throwable) else Logger.e(DYNAMICS_TAG, message)
}

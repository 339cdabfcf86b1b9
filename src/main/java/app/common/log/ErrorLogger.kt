package app.common.log

import com.bytedance.common.utility.Logger

/** Writes an error line to the log. */
object ErrorLogger {
    @JvmStatic
    fun logError(message: String) {
        Logger.e("ErrorLogger", message)
    }
}

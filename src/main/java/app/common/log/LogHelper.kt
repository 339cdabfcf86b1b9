package app.common.log

import com.bytedance.common.utility.Logger

/**
 * Builds a log line and writes it (debug level) under a tag.
 */
object LogHelper {

    @JvmStatic
    fun builder(prefix: String): StringBuilder = StringBuilder(prefix)

    @JvmStatic
    fun appendAndLog(builder: StringBuilder, value: Any?, tag: String) {
        builder.append(value)
        Logger.d(tag, builder.toString())
    }
}

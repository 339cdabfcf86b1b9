/*
 * Top-level helpers passing a tag and message to Logger's debug and error levels.
 */
package app.log.impl

import com.bytedance.common.utility.Logger

fun logDebugMessage(tag: String, message: String) {
    Logger.d(tag, message)
}

fun logErrorMessage(tag: String, message: String) {
    Logger.e(tag, message)
}

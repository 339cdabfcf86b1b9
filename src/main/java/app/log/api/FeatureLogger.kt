/*
 * Declares feature logging, event and enablement hooks on top of LogHost's executor, context and
 * exception logging.
 */
package app.log.api

import dynamic.install.result.InstallResult
import org.json.JSONObject

/**
 * 获取特征日志
 */
interface FeatureLogger : LogHost {

    fun logInfo(tag: String, message: String)

    fun logEvent(tag: String, params: JSONObject?, extras: JSONObject?)

    fun isFeatureEnabled(message: String?, installResult: InstallResult): Boolean

    fun onEvent(message: String?, payload: JSONObject?)
}

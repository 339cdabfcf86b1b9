/*
 * Forwards each install result to an optional caller callback, then reports it as a monitor status
 * event.
 */
package app.dynamicfeature

import android.util.Log
import app.monitor.MonitorUtils
import com.bytedance.common.utility.Logger
import dynamic.install.result.InstallError
import dynamic.install.result.InstallEventCallback
import dynamic.install.result.InstallResult
import org.json.JSONObject

class DynamicFeatureReporter(
    private val callback: ((Boolean, Boolean) -> Unit)?
) : InstallEventCallback {

    override fun onError(data: InstallError) {
    }

    /**
     * The callback fires before reporting, with success first and the disallow-cancel flag second,
     * so a reporting failure cannot skip it.
     */
    override fun onInstallResult(data: InstallResult) {
        if (callback != null) {
            callback(data.success, data.canceledByDisallow)
        }
        try {
            // Status is 0 on success and -1 otherwise; the metric object stays empty.
            val cashierResult = if (data.success) 0 else -1
            val nLog = JSONObject().apply {
                put("df_name", data.featureName)
                put("error_code", data.errorCode)
                put("canceled_by_disallow", data.canceledByDisallow)
            }

            val metric = JSONObject()

            val category = JSONObject().apply {
                put("bytes_to_download", data.bytesToDownload)
            }
            MonitorUtils.monitorStatusEvent("install_dynamic_feature", cashierResult, nLog, metric, category)
        } catch (e: Exception) {
            Logger.e("DynamicFeatureManager", Log.getStackTraceString(e))
        }
    }

}

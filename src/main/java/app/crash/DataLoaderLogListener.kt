/*
 * Listens to video data-loader callbacks and mainly forwards their logs: onLogInfo records them
 * through TeaAgent as misc logs, CDN logs and errors go to Logger, and the remaining callbacks do
 * nothing or return null or false.
 */
package app.crash

import app.base.BaseApplication
import com.bytedance.common.utility.Logger
import com.ss.android.common.applog.TeaAgent
import com.ss.ttvideoengine.DataLoaderHelper
import com.ss.ttvideoengine.DataLoaderListener
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.utils.DataLoaderCDNLog
import com.ss.ttvideoengine.utils.Error
import org.json.JSONObject

class DataLoaderLogListener : DataLoaderListener {
    override fun onTaskProgress(info: DataLoaderHelper.DataLoaderTaskProgressInfo?) {
    }

    override fun getCheckSumInfo(key: String?): String? {
        return null
    }

    override fun onNotify(what: Int, code: Long, param: Long, info: String?) {
    }

    override fun onLogInfo(what: Int, logType: String?, log: JSONObject?) {
        Logger.d(TAG, "logType = $logType   log = $log")
        // A log is recorded only when logType is non-empty and log is non-null; with an empty
        // logType it is still printed above but not sent to TeaAgent.
        if (!logType.isNullOrEmpty() && log != null) {
            TeaAgent.recordMiscLog(BaseApplication.instance, logType, log)
        }
    }

    override fun apiStringForFetchVideoModel(params: MutableMap<String, String>?, videoId: String?, resolution: Resolution?): String? {
        return null
    }

    override fun onNotifyCDNLog(log: DataLoaderCDNLog?) {
        Logger.d(TAG, "$log")
    }

    override fun authStringForFetchVideoModel(videoId: String?, resolution: Resolution?): String? {
        return null
    }

    override fun onNotifyCDNLog(log: JSONObject?) {
        Logger.d(TAG, "$log")
    }

    /**
     * Returns false for every library name without loading anything here.
     */
    override fun loadLibrary(name: String?): Boolean {
        return false
    }


    override fun dataLoaderError(videoId: String?, errorType: Int, error: Error?) {
        Logger.e(TAG, "dataLoaderError videoId = $videoId errorType = $errorType error = $error")
    }

    companion object {
        const val TAG = "TTVideoHelper"
    }
}

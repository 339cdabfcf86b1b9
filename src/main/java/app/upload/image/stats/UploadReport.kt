/*
 * Collects an image upload's sizes, start time and error details. report sends only errorCode and
 * errorReason, as an upload_image monitor event. setErrorReason returns the same instance, so
 * calls can chain.
 */
package app.upload.image.stats

import cashier.flow.CashierUtils
import org.json.JSONObject

/**
 * Description: 图片上传日志
 */
class UploadReport {

    var originSize: Long = 0L
    var compressedSize: Long = 0L
    var startTime: Long = 0L
    var errorCode: Long = 0L
    var errorReason = ""

    fun report() {
        val json = JSONObject()
        json.put("errorCode", errorCode)
        json.put("errorReason", errorReason)

        CashierUtils.monitorEvent("upload_image", 1, json, null)
    }

    fun setErrorReason(msg: String): UploadReport {
        errorReason = msg
        return this
    }
}

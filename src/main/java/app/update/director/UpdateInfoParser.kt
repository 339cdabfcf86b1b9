/*
 * Turns the version-check response into a DownloadInfo built from its data object. It returns null
 * when the text is not valid JSON or has no data object, and missing fields take the org.json opt
 * defaults.
 */
package app.update.director

import app.update.model.DownloadInfo
import app.update.task.UpdateSource
import com.bytedance.common.utility.Logger
import org.json.JSONException
import org.json.JSONObject

internal object UpdateInfoParser : UpdateSource {

    override fun parse(json: String?): DownloadInfo? {
        var jsonObject: JSONObject? = null
        var downloadInfo: DownloadInfo? = null
        try {
            jsonObject = JSONObject(json)
        } catch (e: JSONException) {
            Logger.e("AppUpdaterDirector", e.message)
        }
        if (jsonObject == null) {
            return null
        }
        val dataObject = jsonObject.optJSONObject("data") ?: return null
        dataObject.run {
            // download_url, tip_version_code, tip_version_name and force_update fill
            // fileDownloadUrl, size, checksum and attempts, and checksum is set before being
            // passed to onUpdateMessage.
            downloadInfo = DownloadInfo().apply {
                fileDownloadUrl = optString("download_url")
                size = optInt("tip_version_code")
                checksum = optString("tip_version_name")
                optString("title")
                optString("whats_new")
                attempts = optInt("force_update")
                AppUpdaterDirector.onUpdateMessage(checksum)
            }
        }
        return downloadInfo
    }
}

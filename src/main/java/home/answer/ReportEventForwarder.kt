/*
 * Passes every JSON event it receives straight to CommonUtils.trackEvent, including null values.
 */
package home.answer

import app.auth.chinamobile.callback.JsonEventCallback
import app.common.util.CommonUtils
import org.json.JSONObject

object ReportEventForwarder : JsonEventCallback {
    override fun onEvent(event: String?, json: JSONObject?) {
        CommonUtils.trackEvent(event, json)
    }
}

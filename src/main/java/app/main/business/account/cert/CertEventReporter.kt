/*
 * Event sink that forwards each event and its JSON parameters to the app's tracker, reporting app
 * id 0.
 */
package app.main.business.account.cert

import app.ui.theme.AppEventSink
import app.common.util.CommonUtils
import org.json.JSONObject

internal class CertEventReporter : AppEventSink {
    override fun getAppId(): Int = 0

    override fun onEvent(event: String?, params: JSONObject?) {
        CommonUtils.trackEvent(event, params)
    }
}

/*
 * Operations a web bridge asks of its host: login and user state, event logging, page push and
 * pop, and back navigation.
 */
package app.web.jsbridge

import app.db.entity.UserEntity
import org.json.JSONObject

interface BrowserBridgeCallback {

    fun isLoggedIn(): Boolean

    fun getBridgeState(): UserEntity?

    fun onTeaLogEvent(event: String?, dataJson: JSONObject?)

    fun onPushWindow(url: String?)

    fun onPopWindow(depth: Int?, matchUrl: String?)

    fun onBridgeEvent(event: String?, dataJson: JSONObject?)

    fun goBackOrFinish()

}

package app.main.business.monitor

import org.json.JSONObject

/** Receives the account SDK's sign-in events (one-key number and token requests, their answers). */
interface AccountEventMonitor {
    fun onEvent(event: String, params: JSONObject?)
}

package app.auth.chinamobile.callback

import org.json.JSONObject

/** Receives the one-key sign-in's report events (name and JSON parameters), as the session hands them on. */
interface JsonEventCallback {
    fun onEvent(event: String?, json: JSONObject?)
}

package authorization.model

import org.json.JSONObject

/** A titled link of the authorization page: the business (its icon URL) or one agreement. */
class ContentItem(
    var title: String = "",
    var url: String = ""
) {
    /** A null object leaves both fields as they are. */
    fun parse(json: JSONObject?) {
        json?.let {
            title = it.optString("title")
            url = it.optString("url")
        }
    }
}

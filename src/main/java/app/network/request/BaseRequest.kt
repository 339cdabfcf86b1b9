package app.network.request

/** What every API request description holds: the URL it goes to. */
open class BaseRequest {
    var requestUrl: String? = null
}

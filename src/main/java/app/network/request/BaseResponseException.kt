package app.network.request

/** A failed response as the callers see it: the code and the data the server sent with it. */
open class BaseResponseException {
    var code: Int = 0
    var data: Any? = null
}

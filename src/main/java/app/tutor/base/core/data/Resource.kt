package app.tutor.base.core.data

/**
 * The state of a request a screen observes: loading, done with data, or failed with a message.
 */
sealed class Resource<T>(val data: T?, val message: String?) {
    class Loading<T>(data: T? = null) : Resource<T>(data, null)
    class Success<T>(data: T) : Resource<T>(data, null)
    class Error<T>(message: String, data: T? = null) : Resource<T>(data, message)
}

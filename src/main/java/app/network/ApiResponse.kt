package app.network

/**
 * A network answer as it comes back through the interceptor chain: the HTTP status code and the body.
 */
class ApiResponse<T>(val code: Int, val body: T?)

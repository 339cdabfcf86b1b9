// Stand-in for the network SDK's request as it passes through the interceptor chain: method, URL,
// header list and body; interceptors change it through a builder made from it.
package app.network.client

class NetworkRequest(
    val method: String,
    val url: String,
    val headers: List<HttpHeader>?,
    /** The body as the client carries it (an okhttp3.RequestBody), or null. */
    val body: Any?
) {
    fun newBuilder(): NetworkRequestBuilder = NetworkRequestBuilder(this)

    class NetworkRequestBuilder(request: NetworkRequest) {
        var method: String = request.method
        var url: String = request.url
        var headers: List<HttpHeader>? = request.headers
        var body: Any? = request.body

        fun url(url: String): NetworkRequestBuilder {
            this.url = url
            return this
        }

        fun build(): NetworkRequest = NetworkRequest(method, url, headers, body)
    }
}

// Stand-in for the network SDK's interceptor chain: runs the interceptors in order, then the call
// itself. bridge() runs a list of them inside an OkHttp client.
package app.network.intercept

import app.network.ApiResponse
import app.network.client.HttpHeader
import app.network.client.NetworkRequest

class RealInterceptorChain(
    private val interceptors: List<NetworkInterceptor>,
    private val index: Int,
    override val request: NetworkRequest,
    private val call: (NetworkRequest) -> ApiResponse<*>
) : NetworkInterceptor.InterceptorChain {

    override fun proceed(request: NetworkRequest): ApiResponse<*> =
        if (index < interceptors.size) {
            interceptors[index].intercept(RealInterceptorChain(interceptors, index + 1, request, call))
        } else {
            call(request)
        }

    companion object {
        /** An OkHttp interceptor that passes each request through [interceptors] (read at each call). */
        @JvmStatic
        fun bridge(interceptors: List<NetworkInterceptor>): okhttp3.Interceptor = okhttp3.Interceptor { okChain ->
            val original = okChain.request()
            val request = NetworkRequest(
                original.method,
                original.url.toString(),
                original.headers.map { HttpHeader(it.first, it.second) },
                original.body
            )
            val response = RealInterceptorChain(interceptors.toList(), 0, request) { changed ->
                val builder = original.newBuilder().url(changed.url)
                val headers = okhttp3.Headers.Builder()
                changed.headers?.forEach { headers.add(it.name, it.value) }
                builder.headers(headers.build())
                builder.method(changed.method, changed.body as okhttp3.RequestBody?)
                val okResponse = okChain.proceed(builder.build())
                ApiResponse(okResponse.code, okResponse)
            }.proceed(request)
            response.body as okhttp3.Response
        }
    }
}

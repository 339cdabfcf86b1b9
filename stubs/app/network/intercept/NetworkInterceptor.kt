// Stand-in for the network SDK's interceptor: sees each request, may change it, and hands it on
// through the chain.
package app.network.intercept

import app.network.ApiResponse
import app.network.client.NetworkRequest

interface NetworkInterceptor {
    fun intercept(chain: InterceptorChain): ApiResponse<*>

    interface InterceptorChain {
        val request: NetworkRequest
        fun proceed(request: NetworkRequest): ApiResponse<*>
    }
}

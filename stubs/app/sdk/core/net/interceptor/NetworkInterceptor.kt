// Stand-in for the network SDK's own interceptor, the last one the app adds: it logs each request
// that leaves through the chain and hands it on unchanged.
package app.sdk.core.net.interceptor

import app.network.ApiResponse
import app.network.intercept.NetworkInterceptor as Interceptor
import com.bytedance.common.utility.Logger

class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.InterceptorChain): ApiResponse<*> {
        val request = chain.request
        Logger.d("NetworkInterceptor", "${request.method} ${request.url}")
        return chain.proceed(request)
    }
}

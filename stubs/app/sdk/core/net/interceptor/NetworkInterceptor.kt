// Stand-in for the network SDK's own interceptor, the last one the app adds (InitNetworkInterceptorTask):
// the SDK's request itself is made by the ApiFactory stand-in's OkHttp bridge, so it hands the request on.
package app.sdk.core.net.interceptor

import app.network.ApiResponse
import app.network.intercept.NetworkInterceptor as Interceptor

class NetworkInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.InterceptorChain): ApiResponse<*> = chain.proceed(chain.request)
}

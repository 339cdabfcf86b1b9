/*
 * Adds debug-environment headers to each network request. The BOE header value and the PPE flag
 * are read once, when the interceptor is created, so later changes in the debug service do not
 * apply to it.
 */
package app.crash

import app.network.ApiResponse
import app.network.client.HttpHeader
import app.network.intercept.NetworkInterceptor
import app.network.intercept.RealInterceptorChain
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.debug.IDebugService

class PpeHeaderInterceptor : NetworkInterceptor {

    private val boeHeader = ServiceLocator.getService(IDebugService::class.java).getBoeHeader()
    private val usePpe = ServiceLocator.getService(IDebugService::class.java).usePPE()

    override fun intercept(chain: NetworkInterceptor.InterceptorChain): ApiResponse<*> {
        chain as RealInterceptorChain
        var request = chain.request
        // With no BOE header and PPE off, the request goes on unchanged.
        if (boeHeader.isNullOrEmpty() && !usePpe) {
            return chain.proceed(request)
        }
        val builder = request.newBuilder()
        val headers = request.headers
        val url = request.url
        // A request whose headers are null keeps null, and no header is added. A non-null but
        // empty boeHeader is still sent when usePpe is true.
        builder.headers = headers?.toMutableList()?.apply {
            boeHeader?.run { add(HttpHeader("X-TT-ENV", this)) }
            if (usePpe) {
                add(HttpHeader("X-USE-PPE", "1"))
            }
            if (url.contains(".service.example")) {
            }
        }
        request = builder.build()
        return chain.proceed(request)
    }
}

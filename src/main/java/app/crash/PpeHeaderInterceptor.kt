package app.crash

import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.debug.IDebugService

class PpeHeaderInterceptor : a.c.s.e0.a_2 {

    /**
     * Both values are read once, when the object is built, so later debug-setting changes do not
     * reach an existing interceptor.
     */
    private val boeHeader = ServiceLocator.getService(IDebugService::class.java).boeHeader
    private val usePpe = ServiceLocator.getService(IDebugService::class.java).usePPE()

    override fun a(chain: a.c.s.e0.a_2.a_3): a.c.s.y<*> {
        chain as a.c.s.e0.b
        var request = chain.c
        // With no boe header and PPE off, the request is passed on as it is.
        if (boeHeader.isNullOrEmpty() && !usePpe) {
            return chain.a(request)
        }
        val builder = request.c()
        val headers = request.c
        val url = request.b
        // If the request has no header list, the builder gets null and no headers are added.
        builder.c = headers?.toMutableList()?.apply {
            boeHeader?.run { add(a.c.s.c0.b("X-TT-ENV", this)) }
            if (usePpe) {
                add(a.c.s.c0.b("X-USE-PPE", "1"))
            }
            if (url.contains(".service.example")) {
            }
        }
        request = builder.a()
        return chain.a(request)
    }
}

/*
 * Adds four interceptors to ApiFactory at startup. DidWaitInterceptor comes first, then
 * BoeHeaderInterceptor and PpeHeaderInterceptor, then NetworkInterceptor. Reordering these calls
 * changes the order in which they are added.
 */
package com.fenrozo.business.main.init

import app.crash.BoeHeaderInterceptor
import app.crash.DidWaitInterceptor
import app.crash.PpeHeaderInterceptor
import app.lib.api.factory.ApiFactory
import app.lib.startup.task.base.BaseTask
import app.sdk.core.net.interceptor.NetworkInterceptor

class InitNetworkInterceptorTask : BaseTask() {
    override fun run() {
        ApiFactory.addInterceptor(DidWaitInterceptor())
        ApiFactory.addInterceptor(BoeHeaderInterceptor())
        ApiFactory.addInterceptor(PpeHeaderInterceptor())
        ApiFactory.addInterceptor(NetworkInterceptor())
    }
}

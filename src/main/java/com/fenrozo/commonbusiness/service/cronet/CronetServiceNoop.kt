/*
 * Ignores the injected adapter and always reports isCronetInstalled as false.
 */
package com.fenrozo.commonbusiness.service.cronet

import app.core.net.adapter.AppInfoBase

class CronetServiceNoop : ICronetService {
    override fun injectCronetAdapter(adapter: AppInfoBase) {}
    override fun isCronetInstalled(): Boolean {
        return false
    }
}

/*
 * Declares two calls: one that passes an AppInfoBase adapter in, and a boolean check of
 * installation state.
 */
package com.fenrozo.commonbusiness.service.cronet

import app.core.net.adapter.AppInfoBase

interface ICronetService {
    fun injectCronetAdapter(adapter: AppInfoBase)
    fun isCronetInstalled(): Boolean
}

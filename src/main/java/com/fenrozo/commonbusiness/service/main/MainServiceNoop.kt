/*
 * Inert IMainService: cronetAdapter is always null and both methods return without doing anything.
 */
package com.fenrozo.commonbusiness.service.main

import app.core.net.adapter.AppInfoBase

class MainServiceNoop : IMainService {
    override val cronetAdapter: AppInfoBase?
        get() = null

    override fun clearFirstLoginFlag() {
    }

    override fun checkUpdate() {
    }
}

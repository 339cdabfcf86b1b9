package com.fenrozo.business.main

import app.base.BaseApplication
import app.core.net.adapter.AppInfoBase
import app.update.director.AppUpdaterDirector
import app.util.keva.KevaManager
import com.fenrozo.commonbusiness.service.main.IMainService

/**
 * The main frame's service: the first-login flag of the splash store and the update check.
 */
class MainService : IMainService {
    override val cronetAdapter: AppInfoBase?
        get() = null

    override fun clearFirstLoginFlag() {
        KevaManager.openRepo(BaseApplication.appContext, "splash_kv").putBoolean("is_first_login", false)
    }

    override fun checkUpdate() {
        AppUpdaterDirector.checkUpdate(BaseApplication.appContext, true)
    }
}

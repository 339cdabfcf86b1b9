/*
 * Main framework service contract: network adapter, first-login flag reset and update check.
 */
package com.fenrozo.commonbusiness.service.main

import app.core.net.adapter.AppInfoBase

/**
 * 主框架服务
 */
interface IMainService {
    val cronetAdapter: AppInfoBase?

    fun clearFirstLoginFlag()

    fun checkUpdate()
}

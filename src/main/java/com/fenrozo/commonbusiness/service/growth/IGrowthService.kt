/*
 * Declares a single initialization hook that takes the BaseApplication.
 */
package com.fenrozo.commonbusiness.service.growth

import app.base.BaseApplication

interface IGrowthService {

    fun initAppsFlyer(application: BaseApplication)
}

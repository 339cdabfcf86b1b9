/*
 * Passes the application to the growth service found through ServiceLocator so it can start
 * AppsFlyer. The !! throws if no IGrowthService is registered.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.service.locator.ServiceLocator
import app.lib.startup.task.base.BaseTask
import com.fenrozo.commonbusiness.service.growth.IGrowthService

class InitAppsFlyerTask : BaseTask() {

    override fun run() {
        val application = BaseApplication.instance
        ServiceLocator.getService(IGrowthService::class.java)!!.initAppsFlyer(application)
    }
}

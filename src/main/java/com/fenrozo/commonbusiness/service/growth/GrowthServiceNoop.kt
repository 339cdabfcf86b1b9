/*
 * Implements IGrowthService with an empty initAppsFlyer, so startup runs no growth setup.
 */
package com.fenrozo.commonbusiness.service.growth

import app.base.BaseApplication

class GrowthServiceNoop : IGrowthService {
    override fun initAppsFlyer(application: BaseApplication) {
    }
}

/*
 * Passes the application to DynamicFeatureManager.init at startup; the task holds no state and
 * does nothing else.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.dynamicfeature.DynamicFeatureManager
import app.lib.startup.task.base.BaseTask

class InitDynamicTask : BaseTask() {

    override fun run() {
        val application = BaseApplication.instance

        DynamicFeatureManager.init(application)
    }
}

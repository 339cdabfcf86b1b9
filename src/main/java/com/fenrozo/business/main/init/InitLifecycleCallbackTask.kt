/*
 * Hands the application to ActivityStack.init at startup and does nothing else.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.base.foundation.common.activity.ActivityStack
import app.lib.startup.task.base.BaseTask

class InitLifecycleCallbackTask : BaseTask() {

    override fun run() {
        ActivityStack.init(BaseApplication.instance)
    }
}

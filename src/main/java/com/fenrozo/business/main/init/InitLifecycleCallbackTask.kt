package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.feature.base.common.util.ActivityLifecycle
import app.lib.startup.task.base.BaseTask

class InitLifecycleCallbackTask : BaseTask() {

    override fun run() {
        // Callbacks only see lifecycle events that occur after this registration.
        BaseApplication.instance
            .registerActivityLifecycleCallbacks(ActivityLifecycle.ActivityCallbacks())
    }
}

package com.fenrozo.business.main.init

import app.brightness.BrightnessManager
import app.lib.startup.task.base.Task
import com.bytedance.common.utility.Logger

class InitBrightnessTask : Task() {

    override fun run() {
        // Registers the brightness observer; this task does nothing else.
        BrightnessManager.registerObserver()
        Logger.d("birghtnessmanager", "birghtnessmanagerTask")
    }
}

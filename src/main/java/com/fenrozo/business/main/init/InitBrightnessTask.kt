/*
 * Registers BrightnessManager's observer at startup and writes one debug log line. The task takes
 * no input and keeps no state.
 */
package com.fenrozo.business.main.init

import app.brightness.BrightnessManager
import app.lib.startup.task.base.BaseTask
import com.bytedance.common.utility.Logger

class InitBrightnessTask : BaseTask() {

    override fun run() {
        BrightnessManager.registerObserver()
        Logger.d("birghtnessmanager", "birghtnessmanagerTask")
    }
}

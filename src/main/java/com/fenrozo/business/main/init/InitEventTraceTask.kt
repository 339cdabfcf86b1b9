/*
 * Startup task whose only work is a call to EventLogHelper.init with no arguments.
 */
package com.fenrozo.business.main.init

import app.crash.EventLogHelper
import app.lib.startup.task.base.BaseTask

class InitEventTraceTask : BaseTask() {

    override fun run() {
        EventLogHelper.init()
    }
}

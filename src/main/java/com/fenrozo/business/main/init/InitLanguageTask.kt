/*
 * Registers LanguageContextHelper's callbacks on the application at startup; the task keeps no
 * state of its own.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.base.ui.LanguageContextHelper
import app.lib.startup.task.base.BaseTask

class InitLanguageTask : BaseTask() {

    override fun run() {
        val application = BaseApplication.instance
        LanguageContextHelper.registerCallbacks(application)
    }
}

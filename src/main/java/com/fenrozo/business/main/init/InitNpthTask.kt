/*
 * Sets up crash reporting, but only in builds that are not debuggable. NpthInitializer gets a
 * DeviceInfoProvider, a CrashReporter is registered for every CrashType, and the exception hook is
 * then enabled on the running PluginCore.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.crash.DeviceInfoProvider
import app.crash.CrashReporter
import app.lib.crash.CrashType
import app.lib.crash.NpthInitializer
import app.lib.crash.config.NpthConfig
import app.lib.plugin.core.PluginCore
import app.lib.plugin.core.hook.ExceptionHooks
import app.lib.startup.task.base.BaseTask
import android.content.pm.ApplicationInfo

class InitNpthTask : BaseTask() {

    override fun run() {
        val context = BaseApplication.instance
        // FLAG_DEBUGGABLE comes from the manifest's debuggable setting, so debug builds skip all
        // of the crash setup below.
        if ((context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            NpthInitializer.init(
                BaseApplication.instance, DeviceInfoProvider(),
                true, true, true
            )
            val crashReporter = CrashReporter()
            NpthConfig.registerCrashCallback(crashReporter, CrashType.ALL)
            // If PluginCore was never set up, this throws after the crash callback is already
            // registered, and the exception hook is left disabled.
            if (PluginCore.instance == null) {
                throw RuntimeException("you godzillast init Matrix sdk first")
            }
            PluginCore.instance!!.enable(ExceptionHooks.REGISTER_EXCEPTION)
        }
    }
}

/*
 * Builds the PluginCore plugin host with a fixed set of hooks and fixes, then installs and starts
 * it. Plugins are added to the builder one at a time, so the call order here is their order in the
 * builder's plugin list. The builder's application, plugins, listener and options are passed
 * straight to the PluginCore constructor, with null as the last argument. PluginCore.init receives
 * that instance, and start() runs on what init returns. InitNpthTask throws when
 * PluginCore.instance is null, so it relies on this setup having happened first.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.lib.plugin.core.PluginCore
import app.lib.plugin.core.fix.ApiHooker
import app.lib.plugin.core.fix.CrashIssueFix
import app.lib.plugin.core.fix.SystemWorkThreadIssueFix
import app.lib.plugin.core.fix.storage.AsyncWriteDataPlugin
import app.lib.plugin.core.fix.storage.DbInfoContainerHook
import app.lib.plugin.core.fix.storage.L2011Plugin
import app.lib.plugin.core.fix.storage.MmkvHook
import app.lib.plugin.core.fix.storage.StorageHook
import app.lib.plugin.core.monitor.JankMonitorHook
import plugin.hooks.CookieManagerPlugin
import plugin.hooks.QueuedWorkPlugin
import app.lib.startup.task.base.BaseTask

class InitGodzillaTask : BaseTask() {

    override fun run() {
        val matrix = PluginCore.Builder(BaseApplication.instance)
        val cookieManagerPlugin = CookieManagerPlugin()
        matrix.addPlugin(cookieManagerPlugin)
        val queuedWorkPlugin = QueuedWorkPlugin()
        matrix.addPlugin(queuedWorkPlugin)
        matrix.addPlugin(ApiHooker())
        val systemWorkThreadIssueFix = SystemWorkThreadIssueFix()
        matrix.addPlugin(systemWorkThreadIssueFix)
        val l2011Plugin = L2011Plugin()
        matrix.addPlugin(l2011Plugin)
        val mmkvHook = MmkvHook()
        matrix.addPlugin(mmkvHook)
        matrix.addPlugin(StorageHook())
        val dBInfoContainerHook = DbInfoContainerHook()
        matrix.addPlugin(dBInfoContainerHook)
        val asyncWriteDataPlugin = AsyncWriteDataPlugin()
        matrix.addPlugin(asyncWriteDataPlugin)
        matrix.addPlugin(CrashIssueFix())
        val jankMonitorHook = JankMonitorHook()
        matrix.addPlugin(jankMonitorHook)
        PluginCore.init(
            PluginCore(matrix.application, matrix.plugins, matrix.listener, matrix.options, null)
        ).start()
    }
}

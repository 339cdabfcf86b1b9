package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.util.keva.KevaManager
import app.env.MetaReader
import app.base.ui.GlobalFlags
import app.lib.startup.task.base.BaseTask

class InitByChannelTask : BaseTask() {

    override fun run() {
        val application = BaseApplication.instance
        // isBgInit makes the channel check run once per process.
        if (!GlobalFlags.isBgInit) {
            // Only the "performance" channel sets isServerBoe, which then writes
            // enable_china_telecom = true into debug_kv.
            GlobalFlags.isServerBoe =
                "performance" == MetaReader.getInstance(application).getValue("meta_umeng_channel")

            GlobalFlags.isBgInit = true
        }

        if (GlobalFlags.isServerBoe) {
            KevaManager.openRepo(
                BaseApplication.instance,
                "debug_kv"
            ).putBoolean("enable_china_telecom", true)
        }
    }
}

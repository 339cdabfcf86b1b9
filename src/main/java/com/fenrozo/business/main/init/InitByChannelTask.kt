package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.util.keva.KevaManager
import app.env.MetaReader
import app.base.ui.GlobalFlags
import app.lib.startup.task.base.BaseTask

class InitByChannelTask : BaseTask() {

    override fun run() {
        val application = BaseApplication.instance
        // isNetworkReady makes the channel check run once per process.
        if (!GlobalFlags.isNetworkReady) {
            // Only the "performance" channel sets isForeground, which then writes
            // enable_china_telecom = true into debug_kv.
            GlobalFlags.isForeground =
                "performance" == MetaReader.getInstance(application).getValue("meta_umeng_channel")

            GlobalFlags.isNetworkReady = true
        }

        if (GlobalFlags.isForeground) {
            KevaManager.openRepo(
                BaseApplication.instance,
                "debug_kv"
            ).putBoolean("enable_china_telecom", true)
        }
    }
}

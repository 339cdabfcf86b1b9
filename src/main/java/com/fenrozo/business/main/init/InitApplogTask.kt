/*
 * Initializes the TeaAgent event-log SDK, only in the main process. The config uses the China URL
 * set, the app's EncryptConfig and the release_build meta value, which defaults to an empty
 * string.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.log.AppLogListeners
import app.env.MetaReader
import app.feature.main.startup.task.EncryptConfig
import common.process.ProcessUtils
import app.lib.startup.task.base.BaseTask
import com.ss.android.common.applog.TeaAgent
import com.ss.android.common.applog.TeaConfigBuilder
import com.ss.android.common.applog.UrlConfig

class InitApplogTask : BaseTask() {
    override fun run() {
        val context = BaseApplication.instance
        val appContext = BaseApplication.instance.appContext
        if (ProcessUtils.isMainProcess(context)) {
            val config = TeaConfigBuilder.create(
                context, true,
                UrlConfig.CHINA, appContext
            )
                .setEncryptConfig(EncryptConfig())
                .setReleaseBuild(
                    MetaReader.getInstance(context).getString("release_build", "")
                )
                .build()

            // The update listener is set before TeaAgent.init, so it is already in place while
            // init runs.
            TeaAgent.setConfigUpdateListener(AppLogListeners)
            TeaAgent.init(config)
        }
    }
}

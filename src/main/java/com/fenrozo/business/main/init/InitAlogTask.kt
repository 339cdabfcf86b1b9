/*
 * Configures and starts the AppRoot file logger at launch. A channel value read from the app
 * metadata sets the debug flag once per process. That flag turns off log compression and
 * encryption and marks AppRoot and the registered AppLogger as debug. An internal ALOG directory
 * and an external logs directory are created if missing before AppRoot.init runs. An
 * AlogFileCollector is then added to AppLogSettings, or parked in pendingCollector while the
 * settings are not initialized.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.env.MetaReader
import app.crash.AlogFileCollector
import app.crash.AppLogger
import app.base.ui.GlobalFlags
import app.lib.startup.task.base.BaseTask
import app.logging.upload.AppLogSettings
import app.log.core.AppRoot
import com.bytedance.common.utility.Logger
import android.text.TextUtils
import java.io.File

class InitAlogTask : BaseTask() {

    override fun run() {
        val context = BaseApplication.instance
        val application = BaseApplication.instance
        // isForeground acts as a once-only guard, so the channel is read only on the first run.
        // isInitialized then records whether the channel is local_test or automation, and that
        // value is the debug flag used below.
        if (!GlobalFlags.isForeground) {
            val channel = MetaReader.getInstance(application).getValue("meta_umeng_channel")
            GlobalFlags.isInitialized =
                "local_test" == channel || "automation" == channel
            GlobalFlags.isForeground = true
        }
        Logger.d("ChannelUtil", "isDebugEnable: " + GlobalFlags.isInitialized)
        val isDebugEnable = GlobalFlags.isInitialized
        AppRoot.appContext = context.applicationContext

        val isProductionEvn = !isDebugEnable
        val alogConfig = AppRoot.Config(null)
        // This caps the log directory at 20 MiB (1024 * 1024 * 20 = 20,971,520 bytes).
        alogConfig.maxDirSize = 1024 * 1024 * 20
        var logDir: File?
        val filesDir: File? = if (TextUtils.isEmpty(null)) AppRoot.appContext.filesDir else null
        alogConfig.logDirPath = if (filesDir != null) {
            // Internal logs go to an ALOG subfolder of the app's files directory.
            logDir = File(filesDir.absolutePath, "ALOG")
            if (!logDir.exists()) {
                logDir.mkdir()
            }
            logDir.absolutePath
        } else null

        alogConfig.bufferSize = 1024 * 10
        alogConfig.externalLogDirPath = if (TextUtils.isEmpty(null)) {
            val ctx = AppRoot.appContext
            // getExternalFilesDir returns null when shared storage is unavailable. The fallback
            // then uses a logs folder in internal storage, so a path is still produced.
            logDir = ctx.getExternalFilesDir("logs")
            if (logDir == null) {
                logDir = File(ctx.filesDir, "logs")
            }
            if (!logDir.exists()) {
                logDir.mkdir()
            }

            logDir.absolutePath
        } else null

        // Non-debug channels get compressed and encrypted logs; local_test and automation get
        // plain ones.
        alogConfig.compressEnabled = isProductionEvn
        alogConfig.encryptEnabled = isProductionEvn
        alogConfig.setLevel(3)
        alogConfig.retentionDays = 3
        AppRoot.init(alogConfig)
        AppRoot.addIgnoredClassName(Logger::class.java.canonicalName)
        AppRoot.addIgnoredClassName(null as String?)
        AppRoot.isDebug = isDebugEnable
        Logger.registerLogHandler(AppLogger(isDebugEnable))

        val collector = AlogFileCollector()
        if (AppLogSettings.initialized) {
            AppLogSettings.getInstance().addCollector(collector)
        } else {
            AppLogSettings.pendingCollector = collector
        }
    }
}

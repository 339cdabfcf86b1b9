/*
 * Runs an app update check once a non-empty device id arrives. run() only logs and registers a
 * DeviceIdCallback with DeviceIdManager. The callback removes itself on the first non-empty id and
 * then calls AppUpdaterDirector.checkUpdate. Each run therefore leads to at most one check.
 */
package com.fenrozo.business.main.init

import app.common.threads.DeviceIdListener
import app.common.threads.DeviceIdManager
import app.base.BaseApplication
import app.lib.startup.task.base.BaseTask
import app.update.director.AppUpdaterDirector
import com.bytedance.common.utility.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import android.text.TextUtils
import kotlin.coroutines.CoroutineContext

class InitLoadAppInfoTask : BaseTask(), CoroutineScope {

    val logTag = "InitLoadAppInfo"

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the other children in this
     * scope.
     */
    var job: Job = kotlinx.coroutines.SupervisorJob()

    /**
     * Main.immediate runs work started from the main thread right away instead of posting it to
     * the main queue.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main.immediate + job

    class DeviceIdCallback : DeviceIdListener {
        override fun onDeviceIdChanged(deviceId: String) {
            Logger.d(
                "InitAccountTask",
                "InitAccountTask, onExecute out:$deviceId  $this"
            )
            if (!TextUtils.isEmpty(deviceId)) {
                // Removing the listener first stops later id changes from starting more update
                // checks. An empty id leaves it registered.
                DeviceIdManager.removeListener(this)
                Logger.d("InitAccountTask", "InitLoadAppInfoTask, onExecute in:$deviceId")
                AppUpdaterDirector.checkUpdate(BaseApplication.instance, true)
            }
        }
    }

    override fun run() {
        Logger.i(logTag, "InitLoadAppInfo start ")
        val callback = DeviceIdCallback()
        DeviceIdManager.addListener(callback)
    }
}

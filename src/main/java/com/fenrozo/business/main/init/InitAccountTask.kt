/*
 * Sets up the account layer at launch. run() gets ILoginService from ServiceLocator, starts
 * initUserData and logs the result through two shared consumers. It then calls the service's init
 * with the AppConfig context, but only once a non-empty server device id exists. If AppLog already
 * holds one, init runs at once. Otherwise a DeviceIdCallback waits on DeviceIdManager and runs the
 * same init when the first non-empty id arrives.
 */
package com.fenrozo.business.main.init

import app.common.threads.DeviceIdListener
import app.common.threads.DeviceIdManager
import app.base.BaseApplication
import app.log.AppConfig
import app.popup.state.PopupManager
import app.service.locator.ServiceLocator
import app.lib.startup.task.base.BaseTask
import com.bytedance.common.utility.Logger
import com.welsato.h.user.proto.PB_User.LoadUserResp
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.android.common.applog.AppLog
import android.text.TextUtils
import io.reactivex.functions.Consumer

class InitAccountTask : BaseTask() {

    /**
     * run() registers this listener when the server device id is still empty at start, so init is
     * deferred until an id arrives.
     */
    class DeviceIdCallback : DeviceIdListener {
        override fun onDeviceIdChanged(deviceId: String) {
            Logger.d(
                "InitAccountTask",
                "InitAccountTask, onExecute out:$deviceId  $this"
            )
            if (!TextUtils.isEmpty(deviceId)) {
                // The listener is removed before init, so a later id change cannot call init a
                // second time. An empty id leaves it registered, and it keeps waiting.
                DeviceIdManager.removeListener(this)
                Logger.d("InitAccountTask", "InitAccountTask, onExecute in:$deviceId")
                val service = ServiceLocator.getService(
                    ILoginService::class.java
                )
                service!!.init(
                    (BaseApplication.instance.appContext as AppConfig).context
                )
            }
        }
    }

    /**
     * Success side of the initUserData subscription. The value is cast to LoadUserResp before it
     * is logged.
     */
    object LoadUserSuccessConsumer : Consumer<Any> {
        override fun accept(resp: Any) {
            Logger.i(
                "InitAccountTask",
                "initUserData success, resp=" + (resp as LoadUserResp)
            )
        }
    }

    /**
     * Error side of the same subscription. The value is cast to Throwable before it is logged.
     */
    object LoadUserFailureConsumer : Consumer<Any> {
        override fun accept(err: Any) {
            Logger.i(
                "InitAccountTask",
                "initUserData failed, err=" + (err as Throwable)
            )
        }
    }

    override fun run() {
        val context = BaseApplication.instance

        // The safe call skips subscribing when initUserData returns null. The !! throws if no
        // ILoginService is registered.
        ServiceLocator.getService(ILoginService::class.java)!!
            .initUserData(context)
            ?.subscribe(LoadUserSuccessConsumer, LoadUserFailureConsumer)

        PopupManager.getInstance(BaseApplication.instance)
        // This is the same init path as DeviceIdCallback, taken at once because the id is already
        // known.
        if (!TextUtils.isEmpty(AppLog.getServerDeviceId())) {
            Logger.d(
                "InitAccountTask",
                "InitAccountTask, onExecute in:" + AppLog.getServerDeviceId()
            )
            val service = ServiceLocator.getService(
                ILoginService::class.java
            )
            service!!.init(
                (BaseApplication.instance.appContext as AppConfig).context
            )
        } else {
            // The server device id is not known yet, so wait for it
            val callback = DeviceIdCallback()
            Logger.d(
                "InitAccountTask",
                "InitAccountTask, onExecute out, addListener $callback"
            )
            DeviceIdManager.addListener(callback)
        }
    }
}

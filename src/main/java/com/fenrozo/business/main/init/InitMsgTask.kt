/*
 * Initializes the message-center service from ServiceLocator with the AppConfig context. The !!
 * throws if no IMsgService is registered, and the cast throws if appContext is not an AppConfig.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.log.AppConfig
import app.service.locator.ServiceLocator
import app.lib.startup.task.base.BaseTask
import com.fenrozo.commonbusiness.service.msgcenter.IMsgService

class InitMsgTask : BaseTask() {

    override fun run() {
        ServiceLocator.getService(IMsgService::class.java)!!
            .init(
                (BaseApplication.instance.appContext as AppConfig).context
            )
    }
}

/*
 * Looks up the share service through the service locator and initialises it with the application
 * instance.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.lib.startup.task.base.BaseTask
import app.service.locator.ServiceLocator
import com.fenrozo.commonbusiness.service.share.IShareService

class InitShareTask : BaseTask() {
  override fun run() {
    ServiceLocator.getService(IShareService::class.java).init(BaseApplication.instance)
  }
}

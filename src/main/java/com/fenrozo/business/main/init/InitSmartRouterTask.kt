/*
 * Initialises the push route helper with the application instance at startup.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.crash.PushRouteHelper
import app.lib.startup.task.base.BaseTask

class InitSmartRouterTask : BaseTask() {
  override fun run() {
    PushRouteHelper.init(BaseApplication.instance)
  }
}

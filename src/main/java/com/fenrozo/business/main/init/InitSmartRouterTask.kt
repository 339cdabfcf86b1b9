package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.crash.PushRouteHelper
import app.platform.launcher.core.task.BaseTask

class InitSmartRouterTask : BaseTask() {
  override fun run() {
    // Initializes PushRouteHelper with the application object at startup.
    PushRouteHelper.init(BaseApplication.instance)
  }
}

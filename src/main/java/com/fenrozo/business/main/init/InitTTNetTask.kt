/*
 * Initialises TTNet with the application and the context held by the application's AppConfig;
 * appContext must be an AppConfig, or the cast throws.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.log.AppConfig
import app.crash.TTNetHelper
import app.lib.startup.task.base.BaseTask

class InitTTNetTask : BaseTask() {
  override fun run() {
    val application = BaseApplication.instance
    val appConfig = BaseApplication.instance.appContext as AppConfig
    TTNetHelper.initTTNet(application, appConfig.context);
  }
}

/*
 * Initialises Keva key-value storage with the application instance during startup.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.util.keva.KevaManager
import app.lib.startup.task.base.BaseTask

class InitSpTask : BaseTask() {
  override fun run() {
    KevaManager.initKeva(BaseApplication.instance)
  }
}

package com.fenrozo.business.main.init

import app.platform.launcher.core.task.BaseTask

class InitPushSDKTask : BaseTask() {
  /**
   * run() is empty, so scheduling this task has no side effects.
   */
  override fun run() {
  }
}

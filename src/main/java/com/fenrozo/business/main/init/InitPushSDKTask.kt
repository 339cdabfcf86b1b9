package com.fenrozo.business.main.init

import app.lib.startup.task.base.BaseTask

class InitPushSDKTask : BaseTask() {
  /**
   * run() is empty, so scheduling this task has no side effects.
   */
  override fun run() {
  }
}

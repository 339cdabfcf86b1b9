package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.lib.startup.task.base.BaseTask
import com.hw.HWPushAdapter
import com.vv.VvPushAdapter
import push.core.PushComponents
import push.core.PushConfig
import push.core.config.PushSettings
import push.core.query.AliasQueryHelper
import sdk.base.app.context.AppContextHolder

class InitPushSDKTask : BaseTask() {
  /**
   * Starts the push SDK: hands it the application, then registers each vendor channel whose
   * adapter says push is available on this device.
   */
  override fun run() {
    val app = BaseApplication.instance
    AppContextHolder.context = app
    PushComponents.instance.config = PushConfig(app)
    PushComponents.instance.pushSettings = PushSettings()
    val helper = AliasQueryHelper.getInstance(app)
    for (adapter in listOf(HWPushAdapter(), VvPushAdapter())) {
      val pushType = helper.queryAliasId(adapter.javaClass.name)
      if (adapter.isPushAvailable(app, pushType)) {
        adapter.registerPush(app, pushType)
      }
    }
  }
}

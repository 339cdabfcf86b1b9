/*
 * Opens the persistent connection with the logged-in session ID and a WebSocket URL chosen by
 * build channel. It shares the cached channel check in GlobalFlags with the RxJava error handler
 * task.
 */
package com.fenrozo.business.main.init

import app.base.BaseApplication
import app.env.MetaReader
import app.base.ui.GlobalFlags
import app.inbox.PersistentConnManager
import app.lib.startup.task.base.BaseTask
import app.service.locator.ServiceLocator
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.fenrozo.commonbusiness.service.debug.IDebugService

class InitWsTask : BaseTask() {
  override fun run() {
    var wsUrl: String? = null
    val application = BaseApplication.instance
    // The channel check runs once and is cached.
    if (!GlobalFlags.haveChecked) {
      val channel = MetaReader.from(application).getMetaValue("meta_umeng_channel")
      GlobalFlags.isInitialized = "local_test" == channel || "automation" == channel
      GlobalFlags.haveChecked = true
    }
    Logger.d("ChannelUtil", "isDebugEnable: " + GlobalFlags.isInitialized)
    // Only the local_test and automation channels consult the debug service; every other channel
    // connects to the production URL.
    if (GlobalFlags.isInitialized) {
      val debugService = ServiceLocator.getService(IDebugService::class.java)
      wsUrl = debugService.getWsUrl()
      // With no debug URL, BOE mode picks the BOE endpoint; otherwise wsUrl stays null. Example:
      // channel automation, getWsUrl() returns null and BOE is off, so the production wss URL
      // below is used.
      if (wsUrl == null) {
        wsUrl =
          if (ServiceLocator.getService(IDebugService::class.java).isBoeEnabled()) {
            "ws://frontier-boe.internal.example/ws/v2"
          } else {
            null
          }
      }
    }
    if (wsUrl != null) {
      PersistentConnManager.init(
        BaseApplication.instance,
        ServiceLocator.getService(ILoginService::class.java).getSessionId(BaseApplication.instance),
        wsUrl,
      )
    } else {
      PersistentConnManager.init(
        BaseApplication.instance,
        ServiceLocator.getService(ILoginService::class.java).getSessionId(BaseApplication.instance),
        "wss://frontier.push.example/ws/v2"
      )
    }
  }
}

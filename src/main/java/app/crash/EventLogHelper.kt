/*
 * Sets up event tracking at startup. Every TrackEvent is routed through a sender that logs it
 * before handing it to AppLog. The code then decides, once per process, whether the build's
 * channel counts as debug. In that case the events sender is pointed at a URL from the debug
 * service. A lifecycle listener is registered last, and it only logs foreground and background
 * switches.
 */
package app.crash

import a.r.a.track.TrackEvent
import app.base.BaseApplication
import app.channel.ChannelUtil
import app.env.AppLifecycleMonitor
import app.env.MetaReader
import applog.sender.EventsSender
import app.service.locator.ServiceLocator
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.debug.IDebugService

object EventLogHelper {

    val lifecycleListener = AppLifecycleListener()

    fun init(){
        Logger.d("main-EventLogHelper","init")
        // Each event is logged with its name and JSON, then forwarded unchanged to AppLog.
        TrackEvent.sender = TrackEvent.Sender { name, json ->
            Logger.i("main-EventLogHelper","name: $name, json: $json")
            TrackEvent.sendToAppLog(name, json)
        }
        val context = BaseApplication.appContext
        // local_test 或 automation 渠道视为调试包，只读取一次
        if (!ChannelUtil.isDebugChecked) {
            // The channel read here is compared exactly: any other value, including null, leaves
            // debugging off.
            val channel = MetaReader.from(context).read("meta_umeng_channel")
            ChannelUtil.isDebugEnable = "local_test" == channel || "automation" == channel
            // The flag is set only after isDebugEnable is stored, so a later init() reuses that
            // result without reading metadata again.
            ChannelUtil.isDebugChecked = true
        }
        Logger.d("ChannelUtil", "isDebugEnable: ${ChannelUtil.isDebugEnable}")
        if (ChannelUtil.isDebugEnable) {
            // takeIf maps an empty URL to null, so an empty value leaves the sender's enabled
            // state and server unchanged.
            val url = ServiceLocator.getService(IDebugService::class.java).getTeaUrl()?.takeIf { it.isNotEmpty() }
            if (url != null) {
                val sender = EventsSender.inst()
                sender.setSenderEnabled(true)
                EventsSender.inst().setServerUrl(url)
                Logger.d("main-EventLogHelper", "set url: $url")
            }
        }
        AppLifecycleMonitor.register(lifecycleListener)
    }

    class AppLifecycleListener : AppLifecycleMonitor.AppStateListener {
        override fun onAppForeground() {
            Logger.d("main-EventLogHelper","onAppForeground")
        }

        override fun onAppBackground() {
            Logger.d("main-EventLogHelper","onAppBackground")
        }
    }

}

/*
 * Configures TTVideoEngine event logging and the data loader, and relays engine events to
 * registered callbacks. init points VideoEventManager at the shared dispatcher, registers the
 * headset monitor and the data loader listener, and may start the loader. The enabled flag is only
 * stored and read here.
 */
package app.video

import app.base.BaseApplication
import app.media.headset.HeadsetMonitor
import legend.preload.LegendVideoDataLoader
import cashier.flow.CashierUtils
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.log.VideoEventManager
import org.json.JSONObject

object VideoEngineManager {
    private var dataLoaderInitialized = false
    private val eventDispatcher = VideoEventDispatcher()
    private var enabled = true
    fun isEnabled(): Boolean {
        return enabled
    }

    fun initDataLoader() {
        // The success flag is set only after startDataLoader returns, so a call after a failure
        // tries again; each attempt reports 1 or 0, with any exception message included.
        if (dataLoaderInitialized) {
            return
        }
        try {
            TTVideoEngine.startDataLoader(BaseApplication.instance)
            CashierUtils.reportStatus("video_data_loader_init", 1, JSONObject())
            dataLoaderInitialized = true
        } catch (th: Throwable) {
            val msg = th.message
            val json = JSONObject()
            if (msg != null) {
                json.put("msg", msg)
            }
            CashierUtils.reportStatus("video_data_loader_init", 0, json)
            dataLoaderInitialized = false
        }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun init(startDataLoader: Boolean) {
        VideoEventManager.instance.setLoggerVersion(2)
        VideoEventManager.instance.setListener(eventDispatcher)
        HeadsetMonitor.register()
        TTVideoEngine.setDataLoaderListener(LegendVideoDataLoader)
        if (startDataLoader) {
            initDataLoader()
        }
    }

    fun addEventListener(lis: VideoEventCallback) {
        eventDispatcher.addListener(lis)
    }

    fun removeEventListener(lis: VideoEventCallback) {
        // Removes each weak entry whose referent is lis; entries whose callback was already
        // collected remain in the list.
        eventDispatcher.listeners.removeAll { it.get() == lis }
    }

}

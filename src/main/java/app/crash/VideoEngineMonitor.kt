/*
 * Configures TTVideoEngine from the video settings and forwards its player events to TeaAgent.
 * setupVideoEngine applies the cache and anti-hijack values, initialises VideoEngineManager and
 * adds playerCallback as its event listener. It then sets the DataLoader log listener and
 * registers a settings listener that re-applies the preload switch when SettingsManager delivers a
 * result.
 */
package app.crash

import app.base.BaseApplication
import app.core.framework.common.settings.SettingsUpdateListener
import a.c.p.a.b.g.c as Result
import app.settings.getVideoSettings
import file.cache.TempFileManager
import app.video.VideoEngineManager
import app.video.VideoEventCallback
import legend.preload.LegendVideoDataLoader
import com.ss.android.common.applog.TeaAgent
import com.ss.ttvideoengine.TTVideoEngine
import com.sdk.settings.api.core.SettingsManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object VideoEngineMonitor {
    val playerCallback = object : VideoEventCallback {
        override fun onEvents(events: JSONArray) {
            val len: Int = events.length()
            // A JSONException for one index is printed and the loop moves on to the next event.
            for (i in 0 until len) {
                try {
                    /* 发送播放事件到 TEA */
                    TeaAgent.recordMiscLog(
                        BaseApplication.instance,
                        "video_playq",
                        events.getJSONObject(i)
                    )
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }

        override fun onEventsV2(events: JSONArray, eventCategory: String?) {
            val len: Int = events.length()
            for (i in 0 until len) {
                // getJSONObject sits outside the try, so a JSONException from it is not caught
                // here and leaves the method.
                val param: JSONObject = events.getJSONObject(i)
                try {
                    // Writes the marker into the stored event object, so the array passed in is
                    // changed too.
                    param.put("params_for_spacial", "videoplay_monitor")
                    // eventCategory only chooses the route: a non-empty value sends the event as
                    // event_v3, and a null or empty one sends it as a misc log.
                    if (!eventCategory.isNullOrEmpty()) {
                        TeaAgent.onEvent(
                            BaseApplication.instance,
                            "event_v3",
                            null,
                            null,
                            0,
                            0,
                            param
                        )
                    } else {
                        TeaAgent.recordMiscLog(
                            BaseApplication.instance,
                            "videoplayer_eh_t_android",
                            param
                        )
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun setupVideoEngine() {
        /** 播放引擎配置**/
        getVideoSettings().run {
            // Keys 0 and 1 are set only when videoDataloaderCacheSize is positive, to the temp
            // video cache path and to that size.
            videoDataloaderCacheSize.takeIf { it.toInt() > 0 }?.let { cacheSize ->
                TTVideoEngine.setStringValue(
                    0,
                    TempFileManager.getVideoCachePath()
                )
                TTVideoEngine.setIntValue(
                    1,
                    cacheSize.toInt()
                )
            }
            /*
             * 防劫持相关设置
             */
            if (videoCheckHijackEnable.toInt() == 1) {
                // Applies only when videoCheckHijackEnable is exactly 1: keys 7 and 8 get 1, and
                // keys 90 to 92 get the main DNS type, backup DNS type and main DNS delay
                // settings.
                TTVideoEngine.setIntValue(7, 1)
                TTVideoEngine.setIntValue(8, 1)
                TTVideoEngine.setIntValue(
                    90,
                    videoMainDnsType.toInt()
                )
                TTVideoEngine.setIntValue(
                    91,
                    videoBackupDnsType.toInt()
                )
                TTVideoEngine.setIntValue(
                    92,
                    videoMainDnsDelay.toInt()
                )
            }
        }
        // 初始化播放事件上报
        VideoEngineManager.init(true)
        VideoEngineManager.addEventListener(playerCallback)

        // 配置DataLoader上报
        LegendVideoDataLoader.listener = DataLoaderLogListener()

        //setup preloader listener
        val listener = VideoEngineListener()
        SettingsManager.registerListener(listener, false)
    }

    class VideoEngineListener : SettingsUpdateListener {
        /**
         * The result argument is ignored; the preload switch is read again from getVideoSettings
         * each time.
         */
        override fun onResult(result: Result) {
            getVideoSettings().run {
                VideoEngineManager.setEnabled(videoPreloadEnable)
            }
        }
    }
}

/*
 * Preloads video data for the RecyclerView items on screen each time scrolling comes to rest. When
 * the scroll state turns idle, preloadVisibleItems parses each item's video JSON on a background
 * executor into InnerPreloadInfo entries. Back on the main thread it cancels tasks whose keys
 * dropped out, replaces processingMap with the new set and passes every entry to preloadItem.
 * preloadItem either skips the entry or adds a TTVideoEngine task. An EventBus handler re-queues
 * processingMap when preloading is switched back on, and release cancels the tracked tasks and
 * detaches from EventBus and the lifecycle.
 */
package com.fenrozo.common.video.preloader

import app.common.threads.AppExecutors
import app.video.VideoEngineManager
import legend.preload.InnerPreloadInfo
import legend.preload.LegendVideoDataLoader
import legend.preload.PreloadEnableEvent
import legend.preload.PreloadInfo
import legend.preload.PreloadItemCallback
import app.common.util.CommonUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.Logger
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo
import com.ss.ttvideoengine.PreloaderVideoModelItem
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.model.VideoRef
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.ConcurrentHashMap

class RecyclerViewPreloadController : RecyclerView.OnScrollListener(), LifecycleObserver {
    var recyclerView: RecyclerView? = null

    /**
     * Written only by onPreloadEnableChange; preloadItem checks
     * LegendVideoDataLoader.preloadEnabled instead of this field.
     */
    @Volatile
    var preloadEnabled: Boolean = false

    var totalPreloadSize: Long = 0L

    /**
     * Keyed by the video-info value also used as the engine task key, so its keys are what
     * cancelPreloadTask receives.
     */
    var processingMap = ConcurrentHashMap<String, InnerPreloadInfo>()

    /**
     * While false, preloadVisibleItems returns at once, so no scroll-driven preloading happens.
     */
    var scrollPreloadEnabled = false

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {}

    /**
     * Only the idle state triggers work, so one preload pass runs per scroll stop rather than per
     * dragged or flung frame.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            preloadVisibleItems(recyclerView)
        }
    }


    fun release() {
        EventBus.getDefault().unregister(this)
        for (key in processingMap.keys.toList()) {
            TTVideoEngine.cancelPreloadTask(key)
        }
        // Finds the LifecycleOwner behind the view's context; with no view or no owner the chain
        // ends at null and nothing is removed.
        recyclerView?.context
            ?.let {
                CommonUtils.findContextOfType(
                    it,
                    LifecycleOwner::class.java
                )
            }?.let { it.lifecycle.removeObserver(this) }
        recyclerView?.viewTreeObserver?.removeOnScrollChangedListener(null)
        // Bytes become megabytes by dividing by 1024 twice, e.g. 3145728 bytes logs as 3.0M.
        Logger.d(
            "legend-preload",
            "total preload size = ${totalPreloadSize * 1.0f / 1024.0f / 1024.0f}M"
        )
    }

    fun preloadItem(preloadInfo: InnerPreloadInfo) {
        val videoModel = preloadInfo.videoModel
        val resolution = preloadInfo.resolution
        val preloadSize = preloadInfo.preloadSize
        // Returning here leaves the entry in processingMap, so onPreloadEnableChange can queue it
        // again later.
        if (!LegendVideoDataLoader.preloadEnabled) {
            Logger.d("legend-preload", "preload disable! drop!")
            return
        }
        // value 15 of the video info serves as the cache key
        val cacheString =
            videoModel.getVideoInfo(resolution, true)?.getValueStr(15)
        val cacheInfo = TTVideoEngine.getCacheInfo(cacheString)
        // Skips when enough bytes are cached from offset zero: with preloadSize 512000, 600000
        // cached bytes skip, 400000 add a task.
        if (cacheInfo != null && cacheInfo.mCacheSizeFromZero >= preloadSize) {
            Logger.d("legend-preload", "cache enough, skip!  size = ${cacheInfo.mCacheSizeFromZero}")
            PreLoaderItemCallBackInfo(2)
            return
        }
        val preloaderVideoModelItem =
            PreloaderVideoModelItem(videoModel, resolution, preloadSize, null).apply {
                setCallBackListener(PreloadItemCallback(videoModel, resolution, preloadSize, null, cacheString.orEmpty()))
                setPriorityLevel(0)
            }
        TTVideoEngine.addTask(preloaderVideoModelItem)
    }

    @Suppress("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPreloadEnableChange(event: PreloadEnableEvent) {
        // Only enabling re-queues work; disabling cancels nothing already running.
        preloadEnabled = event.enable
        if (preloadEnabled) {
            processingMap.keys.forEach {
                Logger.d("legend-preload", "onResume, key = $it")
                // The lookup can miss if the entry was removed after the keys were read; that key
                // is then skipped.
                val processingInfo = processingMap[it] ?: return@forEach
                preloadItem(processingInfo)
            }
        }
    }

    fun preloadVisibleItems(view: RecyclerView) {
        if (!scrollPreloadEnabled) return
        if (!VideoEngineManager.isEnabled()) return
        // The layout manager must be a LinearLayoutManager or a subclass for this cast to succeed.
        val linearLayoutManager = view.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition()
        val videoModelList = ArrayList<PreloadInfo>()
        for (i in firstVisibleItemPosition..lastVisibleItemPosition) {
            // the loop body is empty, so videoModelList stays empty
        }
        // JSON parsing runs off the main thread; processingMap is only changed in the main-thread
        // block below.
        AppExecutors.async.submit(Runnable {
            val mapping = videoModelList.mapNotNull {
                val videoModel = VideoModel()
                val videoRef = VideoRef()
                videoRef.extractFields(JSONObject(it.videoModelStr))
                videoModel.setVideoRef(videoRef)
                // A null or empty resolution string, or one no resolution name contains, falls
                // back to Resolution.High; otherwise the first resolution whose name contains the
                // string wins.
                val targetResolution =
                    it.resolution?.takeIf { res -> res.isNotEmpty() }
                        ?.let { res -> Resolution.getAllResolutions().find { r -> r.toString().contains(res) } }
                        ?: Resolution.High
                val videoInfo = videoModel.getVideoInfo(targetResolution, true)
                // Items with no video info at the chosen resolution are dropped by mapNotNull.
                if (videoInfo != null) {
                    val videoId: String = videoInfo.getValueStr(15)
                    InnerPreloadInfo(videoId, videoModel, targetResolution, it.preloadSize)
                } else {
                    null
                }
            }
            AppExecutors.runOnMainThread {
                // Entries sharing a key collapse to one, the later entry winning.
                val toMap = mapping.associateBy({ it.key }, { it })
                // Only tasks for keys absent from the new set are cancelled; keys still present
                // keep their task.
                val tmp = processingMap.filter { !toMap.containsKey(it.key) }
                for ((key, value) in tmp) {
                    TTVideoEngine.cancelPreloadTask(key)
                }
                // The map is replaced wholesale, so it holds only the latest visible set.
                processingMap.clear()
                processingMap.putAll(toMap)
                // Keys already being loaded are passed to preloadItem again; its cache check skips
                // those already cached far enough.
                processingMap.keys.forEach {
                    val itemProcessingInfo = processingMap[it] ?: return@forEach
                    preloadItem(itemProcessingInfo)
                }
            }
        })
    }
}

/*
 * Serves as one shared data-loader listener and player-event listener that decides whether
 * background preloading may run and measures download speed. Data-loader callbacks are forwarded
 * unchanged to the optional listener, and onNotify also queues a NetworkSpeedReporter that stores
 * a computed speed in networkSpeedBps and reports it to NetworkSpeedManager. Player events drive
 * the preload switch: a prepared video or a back press turns preloading on, and a seek turns it
 * off unless the current video is fully cached. Turning it off cancels all engine preload tasks,
 * and turning it back on posts a PreloadEnableEvent.
 */
package legend.preload

import abr.network.NetworkSpeedManager
import app.common.threads.AppExecutors
import app.video.control.layer.EmptyVideoListener
import com.bytedance.common.utility.Logger
import com.ss.ttvideoengine.DataLoaderHelper
import com.ss.ttvideoengine.DataLoaderListener
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.model.VideoModel
import com.ss.ttvideoengine.utils.DataLoaderCDNLog
import com.ss.ttvideoengine.utils.Error
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import com.ss.android.videoshop.api.VideoStateInquirer
import com.ss.android.videoshop.state.VideoPlayState
import com.ss.android.videoshop.entity.PlayEntity

object LegendVideoDataLoader : EmptyVideoListener(), DataLoaderListener {

    val TAG = "LegendVideoDataLoader"

    /**
     * Receives every DataLoaderListener callback; while it is null the callbacks are dropped and
     * the string-returning ones give null.
     */
    var listener: DataLoaderListener? = null
    /**
     * Starts true and is changed only by setPreloadEnabled and updatePreloadState, which both read
     * the old value to detect a switch from off to on.
     */
    var preloadEnabled = true
        private set
    /**
     * Last speed in bits per second from NetworkSpeedReporter, written on an io executor thread;
     * stays null until a qualifying notification arrives.
     */
    var networkSpeedBps: Double? = null

    /**
     * Only an off-to-on change posts PreloadEnableEvent, so repeated enables send no duplicate
     * events; every disable, even when already off, cancels all engine preload tasks.
     */
    fun setPreloadEnabled(enablePreload: Boolean) {
        val lastEnablePreload = preloadEnabled
        this.preloadEnabled = enablePreload
        if (!lastEnablePreload && enablePreload) {
            EventBus.getDefault().post(PreloadEnableEvent(true))
        }
        Logger.d("legend-preload", "enablePreload = $preloadEnabled")
        if (enablePreload.not()) {
            TTVideoEngine.cancelAllPreloadTasks()
        }
    }

    /**
     * Always reports that no library was loaded here.
     */
    override fun loadLibrary(libName: String?): Boolean {
        return false
    }

    override fun dataLoaderError(key: String?, code: Int, error: Error?) {
        listener?.dataLoaderError(key, code, error)
    }

    override fun onLogInfo(what: Int, logType: String?, log: JSONObject?) {
        listener?.onLogInfo(what, logType, log)
    }

    override fun getCheckSumInfo(fileKey: String?): String? {
        return listener?.getCheckSumInfo(fileKey)
    }

    override fun onTaskProgress(info: DataLoaderHelper.DataLoaderTaskProgressInfo?) {
        listener?.onTaskProgress(info)
    }

    override fun onNotify(what: Int, code: Long, param: Long, info: String?) {
        Logger.d(TAG, "onNotify what:$what, code:$code, param:$param, info:$info")
        // The speed calculation runs on the io executor, so this callback only logs, queues the
        // work and forwards.
        AppExecutors.io.execute(NetworkSpeedReporter(what, code, param))
        listener?.onNotify(what, code, param, info)
    }

    override fun apiStringForFetchVideoModel(
        params: MutableMap<String, String>?,
        vid: String?,
        resolution: Resolution?
    ): String? {
        return listener?.apiStringForFetchVideoModel(params, vid, resolution)
    }

    override fun authStringForFetchVideoModel(vid: String?, resolution: Resolution?): String? {
        return listener?.authStringForFetchVideoModel(vid, resolution)
    }

    override fun onNotifyCDNLog(log: JSONObject?) {
        listener?.onNotifyCDNLog(log)
    }

    override fun onNotifyCDNLog(log: DataLoaderCDNLog?) {
        listener?.onNotifyCDNLog(log)
    }

    override fun onSurfaceCreated(stateInquirer: VideoStateInquirer, playEntity: PlayEntity) {
        // Do nothing.
    }

    /**
     * A prepared video re-enables preloading; the call is skipped only when the state has no model
     * or no resolution.
     */
    override fun onVideoPrepared(stateInquirer: VideoStateInquirer, playEntity: PlayEntity) {
        val playState = stateInquirer as VideoPlayState?
        val videoModel = playState?.videoModel
        val resolution = playState?.resolution
        if (videoModel != null && resolution != null) {
            updatePreloadState(videoModel, resolution, true)
        }
    }

    override fun onVideoPause(stateInquirer: VideoStateInquirer, playEntity: PlayEntity) {
        // Do nothing.
    }

    /**
     * After a seek, preloading stays on only if the current video is fully cached, as checked in
     * updatePreloadState.
     */
    override fun onSeekTo(stateInquirer: VideoStateInquirer, playEntity: PlayEntity, position: Int) {
        val playState = stateInquirer as VideoPlayState?
        val videoModel = playState?.videoModel
        val resolution = playState?.resolution
        if (videoModel != null && resolution != null) {
            updatePreloadState(videoModel, resolution, false)
        }
    }

    override fun onVolumeChanged(
        stateInquirer: VideoStateInquirer,
        playEntity: PlayEntity,
        volume: Int
    ) {
        // Do nothing.
    }

    /**
     * Leaving playback re-enables preloading whatever the cache state.
     */
    override fun onBackPressed(stateInquirer: VideoStateInquirer, playEntity: PlayEntity) {
        setPreloadEnabled(true)
    }

    /**
     * A prepared video skips the cache check and enables preloading. Otherwise the method looks up
     * the cache entry for the current video at the given resolution and disables preloading unless
     * the bytes cached from offset zero reach the media size; for example, 3 MB cached of a 5 MB
     * file disables it, while 5 MB of 5 MB keeps it on.
     */
    fun updatePreloadState(videoModel: VideoModel, resolution: Resolution, isVideoPrepared: Boolean) {
        if (isVideoPrepared) {
            setPreloadEnabled(true)
            return
        }
        val currentVideoInfo = videoModel.getVideoInfo(resolution, true)
        val currentCacheFile = if (currentVideoInfo != null) TTVideoEngine.getCacheInfo(currentVideoInfo.getValueStr(15)) else null
        if (currentCacheFile != null) {
            Logger.d("legend-preload", "check current video cache mediaSize = ${currentCacheFile.mMediaSize} cached = ${currentCacheFile.mCacheSizeFromZero}")
        }
        // A missing video info or cache entry counts as not cached, so preloading is turned off.
        if (currentCacheFile == null || currentCacheFile.mCacheSizeFromZero < currentCacheFile.mMediaSize) {
            setPreloadEnabled(false)
            return
        }
        // Enables preloading directly instead of through setPreloadEnabled, so no tasks are
        // cancelled, but the event is still posted only on an off-to-on change.
        val lastEnablePreload = preloadEnabled
        this.preloadEnabled = true
        if (!lastEnablePreload) {
            EventBus.getDefault().post(PreloadEnableEvent(true))
        }
        Logger.d("legend-preload", "enablePreload = $preloadEnabled")
    }

    /**
     * 根据数据加载器的下载通知计算并上报网速。
     */
    class NetworkSpeedReporter(private val what: Int, private val code: Long, private val param: Long) : Runnable {
        /**
         * Only notifications with what equal to 2 and a positive code and param count, so a zero
         * param cannot produce an infinite speed. Example: 1,000,000 bytes in 2000 ms gives 8 ×
         * 1,000,000 / 2.0 = 4,000,000 bps.
         */
        override fun run() {
            if (what == 2 && code > 0 && param > 0) {
                val downLoadBytes = code.toDouble()
                // code是下载的byte，param是花费的时间ms
                val speedInBps = 8 * downLoadBytes / (param / 1000.0)
                networkSpeedBps = speedInBps
                Logger.d(TAG, "report network speed seppdInBps = $speedInBps downloadBytes = $code, costTime = $param")
                NetworkSpeedManager.getInstance().reportDownload(speedInBps, downLoadBytes, param)
            }
        }
    }
}

/*
 * Logs the outcome of one preload task under its task key and passes each callback info to an
 * optional, weakly held listener.
 */
package legend.preload

import com.bytedance.common.utility.Logger
import com.ss.ttvideoengine.IPreLoaderItemCallBackListener
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.model.VideoModel
import java.lang.ref.WeakReference

class PreloadItemCallback(
    videoModel: VideoModel,
    resolution: Resolution,
    preloadSize: Long,
    private val listenerRef: WeakReference<IPreLoaderItemCallBackListener>?,
    private val taskKey: String
) : IPreLoaderItemCallBackListener {

    override fun preloadItemInfo(info: PreLoaderItemCallBackInfo?) {
        var log = ""
        // An unknown key or a null info leaves the log text empty, and the info is still
        // forwarded.
        when (info?.key) {
            2 ->
                log = "success preload ${info?.preloadDataInfo?.mCacheSizeFromZero ?: 0L}"
            4 ->
                log = "fetch end videomodel"
            1 ->
                log = "using urlinfos"
            3 ->
                log = "fail"
            5 ->
                log = "cancel"
            else -> {
            }
        }
        // Because the listener is weakly held it can be garbage-collected; once the reference is
        // cleared, forwarding is skipped without error.
        listenerRef?.get()?.apply {
            preloadItemInfo(info)
        }

        Logger.d("legend-preload", "task key = $taskKey log = $log")
    }

}

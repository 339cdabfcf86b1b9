/*
 * Turns player callbacks into analytics events for one VideoItemModel. Each event carries the
 * video id, the model's itemId when set, a fixed search id and the resolution height when it can
 * be parsed. At play start a show event is dispatched, the observer gets reportStart, and a
 * background task records a quality event with memory, CPU, carrier and network speed. At play end
 * the end event is tracked, and reportEnd is sent only when played and total duration differ.
 * Block callbacks produce a block event. Network speed comes from a shared NetworkSpeedManager
 * cache.
 */
package app.question.tracking

import android.content.Context
import android.telephony.TelephonyManager
import app.base.BaseApplication
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import abr.network.NetworkSpeedManager
import app.service.locator.ServiceLocator
import a.r.a.track.TrackEvent
import app.util.device.CpuMonitor
import app.util.device.DeviceInfo
import app.video.widgets.PlayerSourceCallback
import com.bytedance.common.utility.Logger
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.ttvideoengine.Resolution
import java.util.HashMap

class VideoLogger(val videoModel: VideoItemModel) : PlayerSourceCallback {

    override fun playSourceWithResolution(
        vid: String,
        mVideoDuration: Int,
        mSize: Int,
        videoResolution: Resolution,
        mPlayDuration: Int,
        mError: Int
    ) {
        // The end event is sent through trackEvent, while the show, quality and block events go
        // through dispatchEvent.
        TrackEvent.of("video_play_end").apply {
            addString(
                "video_id",
                vid
            )
            addInt(
                "video_duration",
                mVideoDuration
            )
            addInt(
                "video_bitrate",
                mSize
            )
            addDouble(
                "internet_speed",
                currentInternetSpeed()
            )
            addInt(
                "play_duration",
                mPlayDuration
            )
            this@VideoLogger.videoModel.itemId?.let {
                addLong(
                    "item_id",
                    it
                )
            }
            addString(
                "search_id",
                "tutor_search_id"
            )
            CommonUtils.parseResolutionHeight(videoResolution)?.let {
                addInt("video_resolution", it)
            }
        }.also {
            Logger.d("tutor", it.toString())
            CommonUtils.trackEvent(it)
        }
        // Playback that covers the full duration sends no reportEnd, e.g. 120 of 120 sends nothing
        // but 45 of 120 reports both values as strings.
        if (mVideoDuration != mPlayDuration) {
            HashMap<String, String>().apply {
                set(
                    "video_total_duration",
                    mVideoDuration.toString()
                )
                set(
                    "video_play_duration",
                    mPlayDuration.toString()
                )
            }.let {
                this@VideoLogger.videoModel.observer.reportEnd(it)
            }
        }
    }

    override fun playSourceAtPosition(vid: String, mVideoDuration: Long, speed: String, resolution: Resolution, seek: Int) {
        Logger.d("tutor", "onVideoStartLog")
        TrackEvent.of("video_play_show").apply {
            addInt(
                "is_login",
                if (ServiceLocator.findService(ILoginService::class.java)?.isLogin(BaseApplication.instance) == true) 1 else 0
            )
            addString("video_id", vid)
            addLong("video_duration", mVideoDuration)
            addString("speed", speed)
            addString("lan", "english")
            this@VideoLogger.videoModel.itemId?.let { addLong("item_id", it) }
            addString(
                "search_id",
                "tutor_search_id"
            )
            CommonUtils.parseResolutionHeight(resolution)?.let {
                addInt(
                    "quality",
                    it
                )
            }
        }.also {
            CommonUtils.dispatchEvent(null, it)
            this@VideoLogger.videoModel.observer.reportStart(HashMap())
            Logger.d("tutor", it.toString())
            // CPU monitoring is enabled before the background task reads cpuRate, which counts as
            // 0 when it is null.
            CpuMonitor.setEnabled(true)
            // The quality event is built off the calling thread, so its memory, CPU and speed
            // values are read later than the show event.
            AppExecutors.background.submit(Runnable {
                TrackEvent.of("video_play_quality").apply {
                    addInt(
                        "is_login",
                        if (ServiceLocator.findService(ILoginService::class.java)
                                ?.isLogin(BaseApplication.instance) == true
                        ) 1 else 0
                    )
                    addString("video_id", vid)
                    addLong(
                        "video_duration",
                        mVideoDuration
                    )
                    addInt("video_bitrate", seek)
                    addString("speed", speed)
                    this@VideoLogger.videoModel.itemId?.let { itemId ->
                        addLong(
                            "item_id",
                            itemId
                        )
                    }
                    addString("search_id", "tutor_search_id")
                    CommonUtils.parseResolutionHeight(resolution)?.let { height ->
                        addInt("video_resolution", height)
                    }
                    addLong(
                        "memory_usage",
                        DeviceInfo.getMemoryUsage(BaseApplication.instance) / 1024
                    )
                    addInt("cpu_rate", CpuMonitor.cpuRate ?: 0)
                    // Any exception while reading the operator name, or a null service or name,
                    // yields an empty string.
                    addString(
                        "carrier",
                        runCatching {
                            (BaseApplication.instance.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)
                                ?.networkOperatorName
                        }.getOrNull() ?: ""
                    )
                    addDouble("internet_speed", currentInternetSpeed())
                }.also { event ->
                    CommonUtils.dispatchEvent(null, event)
                    Logger.d("tutor", event.toString())
                }
            })
        }
    }

    override fun playSource(
        vid: String,
        duration: Int,
        networkSpeed: Int,
        videoBitrate: Int,
        videoResolution: Resolution
    ) {
        TrackEvent.of("video_block").apply {
            addString(
                "video_id",
                vid
            )
            addInt(
                "duration",
                duration
            )
            addInt(
                "internet_speed",
                networkSpeed
            )
            addInt(
                "video_bitrate",
                videoBitrate
            )
            this@VideoLogger.videoModel.itemId?.let {
                addLong(
                    "item_id",
                    it
                )
            }
            addString(
                "search_id",
                "tutor_search_id"
            )
            CommonUtils.parseResolutionHeight(videoResolution)?.let {
                addInt("video_resolution", it)
            }
        }.also {
            Logger.d("tutor", it.toString())
            CommonUtils.dispatchEvent(null, it)
        }
    }

    // Cached speed, estimated under the manager's lock while unset; falls back to the last known speed.
    private fun currentInternetSpeed(): Double {
        val manager = NetworkSpeedManager.getInstance()
        // A value of -1.0 means no speed is cached yet.
        var speed = manager.currentSpeed
        if (speed == -1.0) {
            NetworkSpeedManager.lock.lock()
            try {
                // The value is re-read under the lock so that only one caller estimates, and
                // callers that waited reuse its result.
                speed = manager.currentSpeed
                if (speed == -1.0) {
                    speed = manager.estimator.estimate(manager.sampleQueue, manager.samples)
                    // The fallback estimator is tried only when it is a different object from the
                    // primary one and the primary gave -1.0.
                    if (speed == -1.0 && manager.fallbackEstimator !== manager.estimator) {
                        speed = manager.fallbackEstimator.estimate(manager.sampleQueue, manager.samples)
                    }
                    manager.currentSpeed = speed
                }
            } finally {
                NetworkSpeedManager.lock.unlock()
            }
        }
        // Near-zero or negative results, including -1.0, give way to a positive last speed: an
        // estimate of 0.0 with a last speed of 2.5 returns 2.5, and with a last speed of 0 it
        // returns 0.0.
        if (speed <= 0.001) {
            val lastSpeed = manager.lastSpeed
            if (lastSpeed > 0.001) {
                speed = lastSpeed
            }
        }
        return speed
    }
}

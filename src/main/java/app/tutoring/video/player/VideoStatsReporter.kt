/*
 * Turns player source callbacks from a full-screen video activity into analytics events: a block
 * event, a show event followed by a background quality event, and an end event. Each event carries
 * the vid, the activity's videoId as item_id when present, a fixed search_id, and the resolution
 * height when it can be parsed. Speed values come from currentInternetSpeed, which lazily
 * estimates the shared NetworkSpeedManager speed under its lock and caches it.
 */
package app.tutoring.video.player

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
import com.fenrozo.business.home.tutoring.video.FullScreenVideoActivity
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.ttvideoengine.Resolution

class VideoStatsReporter(private val activity: FullScreenVideoActivity) : PlayerSourceCallback {

    override fun playSource(
        vid: String,
        duration: Int,
        internetSpeed: Int,
        videoBitrate: Int,
        resolution: Resolution
    ) {
        // activity.run makes videoId below resolve to the activity's property, read at the moment
        // the event is built.
        activity.run {
            CommonUtils.dispatchEvent(
                null,
                TrackEvent.of("video_block").apply {
                    addString("video_id", vid)
                    addInt("duration", duration)
                    addInt("internet_speed", internetSpeed)
                    addInt("video_bitrate", videoBitrate)
                    videoId?.let {
                        addLong("item_id", it.toLong())
                    }
                    addString("search_id", "tutor_search_id")
                    // video_resolution is added only when parseResolutionHeight returns non-null,
                    // so events with an unparsed resolution lack this key.
                    CommonUtils.parseResolutionHeight(resolution)?.let {
                        addInt("video_resolution", it.toInt())
                    }
                }.also {
                    Logger.d("FullScreenVideoActivity", it.toString())
                }
            )
        }
    }

    override fun playSourceAtPosition(
        vid: String,
        videoDuration: Long,
        speed: String,
        resolution: Resolution,
        bitrate: Int
    ) {
        Logger.d("FullScreenVideoActivity", "onVideoStartLog")
        activity.run {
            TrackEvent.of("video_play_show").apply {
                val loginService = ServiceLocator.findService(ILoginService::class.java)
                // is_login is 1 only when the login service is registered and reports the user as
                // logged in; a missing service counts as 0.
                addInt(
                    "is_login",
                    if (loginService != null && loginService.isLogin(
                            BaseApplication.appContext
                        )
                    ) 1 else 0
                )
                addString("video_id", vid)
                addLong("video_duration", videoDuration)
                addString("speed", speed)
                addString("lan", "english")
                videoId?.let {
                    addLong("item_id", it.toLong())
                }
                addString("search_id", "tutor_search_id")
                CommonUtils.parseResolutionHeight(resolution)?.let {
                    addInt("quality", it.toInt())
                }
            }.also {
                CommonUtils.dispatchEvent(null, it)
                Logger.d("FullScreenVideoActivity", it.toString())
            }
            // CPU monitoring is switched on before the quality task is queued, and cpuRate may
            // still be null when it is read; null is sent as 0.
            CpuMonitor.setEnabled(true)
            // The quality event is built on the background executor, so memory, CPU, carrier and
            // speed reflect that later moment, not the moment of the show event.
            AppExecutors.background.submit(Runnable {
                TrackEvent.of("video_play_quality").apply {
                    val loginService = ServiceLocator.findService(ILoginService::class.java)
                    addInt(
                        "is_login",
                        if (loginService != null && loginService.isLogin(
                                BaseApplication.appContext
                            )
                        ) 1 else 0
                    )
                    addString("video_id", vid)
                    addLong("video_duration", videoDuration)
                    addInt("video_bitrate", bitrate)
                    addString("speed", speed)
                    videoId?.let {
                        addLong("item_id", it.toLong())
                    }
                    addString("search_id", "tutor_search_id")
                    CommonUtils.parseResolutionHeight(resolution)?.let {
                        addInt("video_resolution", it.toInt())
                    }
                    // getMemoryUsage is divided by 1024 as a whole number, so 2,100,000 becomes
                    // 2050.
                    addLong(
                        "memory_usage",
                        DeviceInfo.getMemoryUsage(BaseApplication.appContext) / 1024
                    )
                    addInt("cpu_rate", CpuMonitor.cpuRate ?: 0)
                    // The carrier name falls back to an empty string when the telephony service is
                    // absent, the name is null, or the lookup throws.
                    val carrier: String = try {
                        val tm = BaseApplication.appContext
                            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                        tm?.networkOperatorName
                    } catch (e: Throwable) {
                        null
                    } ?: ""
                    addString("carrier", carrier)
                    addDouble("internet_speed", currentInternetSpeed())
                }.also {
                    CommonUtils.dispatchEvent(null, it)
                    Logger.d("FullScreenVideoActivity", it.toString())
                }
            })
        }
    }

    override fun playSourceWithResolution(
        vid: String,
        duration: Int,
        videoBitrate: Int,
        resolution: Resolution,
        playDuration: Int,
        extra: Int
    ) {
        activity.run {
            // The end event goes through CommonUtils.trackEvent rather than dispatchEvent, and it
            // is logged before being handed over.
            CommonUtils.trackEvent(TrackEvent.of("video_play_end").apply {
                addString("video_id", vid)
                addInt("video_duration", duration)
                addInt("video_bitrate", videoBitrate)
                // The speed is read when the end callback fires, not when playback started.
                addDouble("internet_speed", currentInternetSpeed())
                addInt("play_duration", playDuration)
                videoId?.let {
                    addLong("item_id", it.toLong())
                }
                addString("search_id", "tutor_search_id")
                CommonUtils.parseResolutionHeight(resolution)?.let {
                    addInt("video_resolution", it.toInt())
                }
            }.also {
                Logger.d("FullScreenVideoActivity", it.toString())
            })
        }
    }

    // Cached speed of the manager; estimated under its lock while still unset (-1),
    // with the fallback speed used when the estimate is not positive.
    private fun currentInternetSpeed(): Double {
        val speedManager = NetworkSpeedManager.getInstance()
        // The first read takes no lock, so once a speed is cached the common path never takes the
        // lock.
        var speed = speedManager.currentSpeed
        if (speed == -1.0) {
            NetworkSpeedManager.lock.lock()
            try {
                // The value is read again under the lock, because another thread may have
                // estimated and cached the speed between the first check and acquiring the lock.
                speed = speedManager.currentSpeed
                if (speed == -1.0) {
                    speed = speedManager.estimator.estimate(speedManager.sampleQueue, speedManager.samples)
                    // The fallback runs only when the primary estimate is still -1 and it is a
                    // different estimator object, so the same estimator is never asked twice in
                    // one call.
                    if (speed == -1.0 && speedManager.fallbackEstimator !== speedManager.estimator) {
                        speed = speedManager.fallbackEstimator.estimate(speedManager.sampleQueue, speedManager.samples)
                    }
                    // The result is cached even when it is still -1; in that case the next call
                    // estimates again.
                    speedManager.currentSpeed = speed
                }
            } finally {
                // The lock is released in finally, so an exception from an estimator does not
                // leave it held.
                NetworkSpeedManager.lock.unlock()
            }
        }
        // Estimates of 0.001 or less, including -1, are replaced when a positive fallback exists.
        // For example, -1.0 becomes 250.0 if lastSpeed is 250.0; otherwise the low value is
        // returned.
        if (speed <= 0.001 && speedManager.lastSpeed > 0.001) {
            speed = speedManager.lastSpeed
        }
        return speed
    }
}

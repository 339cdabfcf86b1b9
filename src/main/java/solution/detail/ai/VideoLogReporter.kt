/*
 * Turns player callbacks into analytics events, taking item and search IDs from the video detail
 * presenter. Each callback builds one event: video_block, video_play_show followed by a background
 * video_play_quality, and video_play_end. The first two and the quality event go out through the
 * presenter's current view when one exists, while video_play_end goes through
 * CommonUtils.sendEvent. Network speed comes from NetworkSpeedManager's cached value, computed
 * once under its lock when missing, with the last measured speed used when the estimate is
 * unusable.
 */
package solution.detail.ai

import android.content.Context
import android.telephony.TelephonyManager
import a.r.a.track.TrackEvent
import app.base.BaseApplication
import app.util.device.CpuMonitor
import app.util.device.DeviceInfo
import app.common.threads.AppExecutors
import app.common.util.CommonUtils
import abr.network.NetworkSpeedManager
import app.service.locator.ServiceLocator
import app.video.widgets.PlayerSourceCallback
import com.bytedance.common.utility.Logger
import com.fenrozo.business.solution.detail.SolutionVideoDetailPresenter
import com.fenrozo.commonbusiness.service.account.login.ILoginService
import com.ss.ttvideoengine.Resolution
import java.lang.ref.WeakReference

/**
 * Keeps a strong reference to the presenter; only the view captured for the background task is
 * held weakly.
 */
class VideoLogReporter(
  val presenter: SolutionVideoDetailPresenter,
  solution: String?,
) : PlayerSourceCallback {
  override fun playSource(
    vid: String,
    duration: Int,
    internetSpeed: Int,
    bitrate: Int,
    videoResolution: Resolution,
  ) {
    val event = TrackEvent.of("video_block")
    event.addString("video_id", vid)
    event.addInt("duration", duration)
    event.addInt("internet_speed", internetSpeed)
    event.addInt("video_bitrate", bitrate)

    // Optional IDs are added only when present, so the event omits item_id or search_id rather
    // than sending a placeholder.
    presenter.itemId?.let {
      event.addLong("item_id", it)
    }

    presenter.solution?.searchId?.let {
      event.addLong("search_id", it)
    }

    // The resolution field is added only when the height can be parsed from the resolution.
    val resolutionStr = CommonUtils.parseResolutionHeight(videoResolution)
    if (resolutionStr != null) {
      event.addInt("video_resolution", resolutionStr)
    }

    Logger.d("SolutionVideoDetailPresenter", event.toString())
    // If the presenter has no current view, the event is only logged and never dispatched.
    presenter.currentView?.let { CommonUtils.dispatchEvent(it, event) }
  }

  override fun playSourceAtPosition(
    vid: String,
    duration: Long,
    speed: String,
    resolution: Resolution,
    bitrate: Int,
  ) {
    Logger.d("SolutionVideoDetailPresenter", "onVideoStartLog")
    val trackEvent = TrackEvent.of("video_play_show")
    val loginService =
      ServiceLocator.findService(ILoginService::class.java)
    // is_login is 1 only when the login service is found and reports logged in; a missing service
    // counts as 0.
    trackEvent.addInt("is_login", if (loginService?.isLogin(BaseApplication.getAppContext())==true) 1 else 0)
    trackEvent.addString("video_id", vid)
    trackEvent.addLong("video_duration", duration)
    trackEvent.addString("speed", speed)
    trackEvent.addString("lan", "english")
    trackEvent.addInt("is_history", if (presenter.isHistory) 1 else 0)
    presenter.itemId?.let {
      trackEvent.addLong("item_id", it)
    }
    presenter.solution?.searchId?.let {
      trackEvent.addLong("search_id", it)
    }
    val quality = CommonUtils.parseResolutionHeight(resolution)
    if (quality != null) {
      trackEvent.addInt("quality", quality)
    }

    presenter.currentView?.let { CommonUtils.dispatchEvent(it, trackEvent) }

    Logger.d(
      "SolutionVideoDetailPresenter",
      trackEvent.toString()
    )
    // CPU monitoring is switched on before queuing the task so it can read cpuRate; a null rate is
    // sent as 0.
    CpuMonitor.setEnabled(true)
    // Captured weakly so the queued task does not keep the view alive; if it has been collected,
    // the quality event is logged but not dispatched.
    val host = WeakReference(presenter.currentView)
    AppExecutors.background.submit(Runnable {
      val event = TrackEvent.of("video_play_quality")
      val loginService1 =
        ServiceLocator.findService(ILoginService::class.java)
      event.addInt("is_login", if (loginService1?.isLogin(BaseApplication.getAppContext())==true) 1 else 0)
      event.addString("video_id", vid)
      event.addLong("video_duration", duration)
      event.addInt("video_bitrate", bitrate)
      event.addString("speed", speed)
      presenter.itemId?.let {
        event.addLong("item_id", it)
      }
      presenter.solution?.searchId?.let {
        event.addLong("search_id", it)
      }
      val reso = CommonUtils.parseResolutionHeight(resolution)
      if (reso != null) {
        event.addInt("video_resolution", reso)
      }
      event.addInt(
        "memory_usage",
        (DeviceInfo.getMemoryUsage(BaseApplication.getAppContext()) / 1024).toInt()
      )
      event.addInt("cpu_rate", CpuMonitor.cpuRate ?: 0)
      // Any exception, a null service or a null operator name all yield an empty carrier value.
      val carrierName = try {
        (BaseApplication.getAppContext()
          .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?)?.networkOperatorName
      } catch (e: Throwable) {
        null
      } ?: ""
      event.addString("carrier", carrierName)
      // Compute the speed estimate lazily under the manager's lock, trying the fallback algorithm if needed
      val speedManager = NetworkSpeedManager.getInstance()
      var networkSpeed = speedManager.currentSpeed
      // -1.0 marks no cached estimate; the check repeats under the lock so that only one thread
      // computes and stores it while the others reuse the stored value.
      if (networkSpeed == -1.0) {
        NetworkSpeedManager.lock.lock()
        try {
          networkSpeed = speedManager.currentSpeed
          if (networkSpeed == -1.0) {
            networkSpeed = speedManager.estimator
              .estimate(speedManager.sampleQueue, speedManager.samples)
            // The fallback is tried only when the primary returns -1.0 and the fallback is a
            // different object by identity; the result is stored even if still -1.0, so the next
            // call computes again.
            if (networkSpeed == -1.0 && speedManager.fallbackEstimator !== speedManager.estimator) {
              networkSpeed = speedManager.fallbackEstimator
                .estimate(speedManager.sampleQueue, speedManager.samples)
            }
            speedManager.currentSpeed = networkSpeed
          }
        } finally {
          NetworkSpeedManager.lock.unlock()
        }
      }
      // Fall back to the last measured speed when there is no usable estimate
      if (networkSpeed <= 0.001) {
        val lastSpeed = speedManager.lastSpeed
        if (lastSpeed > 0.001) {
          networkSpeed = lastSpeed
        }
      }
      event.addDouble(
        "internet_speed", networkSpeed
      )
      host.get()?.let { CommonUtils.dispatchEvent(it, event) }
      Logger.d("SolutionVideoDetailPresenter", event.toString())
    })
  }

  /**
   * Builds video_play_end synchronously on the calling thread, using the same speed lookup as the
   * quality event.
   */
  override fun playSourceWithResolution(
    vid: String,
    duration: Int,
    bitrate: Int,
    videoResolution: Resolution,
    playDuration: Int,
    position: Int,
  ) {
    val event = TrackEvent.of("video_play_end")
    // 视频 ID
    event.addString("video_id", vid)
    // 视频长度
    event.addInt("video_duration", duration)
    // 视频码率
    event.addInt("video_bitrate", bitrate)
    // 播放时网络测速结果
    val speedManager = NetworkSpeedManager.getInstance()
    // Runs on the caller's thread and may block while another thread holds the manager's lock.
    var networkSpeed = speedManager.currentSpeed
    // Same double-checked computation as in the quality task: re-read under the lock, primary
    // estimator, then the distinct fallback, then cache the result.
    if (networkSpeed == -1.0) {
      NetworkSpeedManager.lock.lock()
      try {
        networkSpeed = speedManager.currentSpeed
        if (networkSpeed == -1.0) {
          networkSpeed = speedManager.estimator
            .estimate(speedManager.sampleQueue, speedManager.samples)
          if (networkSpeed == -1.0 && speedManager.fallbackEstimator !== speedManager.estimator) {
            networkSpeed = speedManager.fallbackEstimator
              .estimate(speedManager.sampleQueue, speedManager.samples)
          }
          speedManager.currentSpeed = networkSpeed
        }
      } finally {
        NetworkSpeedManager.lock.unlock()
      }
    }
    // Only a positive last speed replaces an estimate at or below 0.001.
    if (networkSpeed <= 0.001) {
      val lastSpeed = speedManager.lastSpeed
      if (lastSpeed > 0.001) {
        networkSpeed = lastSpeed
      }
    }
    event.addDouble(
      "internet_speed", networkSpeed
    )
    // 播放时长
    event.addInt("play_duration", playDuration)
    // item_id
    presenter.itemId?.let {
      event.addLong("item_id", it)
    }
    // search_id
    presenter.solution?.searchId?.let {
      event.addLong("search_id", it)
    }
    val resolutionStr = CommonUtils.parseResolutionHeight(videoResolution)
    if (resolutionStr != null) {
      event.addInt("video_resolution", resolutionStr)
    }
    Logger.d("SolutionVideoDetailPresenter", event.toString())
    // Sent whether or not the presenter has a current view, unlike the other two events.
    CommonUtils.sendEvent(event)
  }
}

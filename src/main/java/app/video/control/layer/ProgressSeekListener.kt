/*
 * Listens to the seek bar. While the user drags, it updates the left time label. On touch start
 * and stop, it swaps the thumb drawable, sets userSeeking and sends paired hide and show events.
 * On release, it dispatches a seek through the layer's surface.
 */
package app.video.control.layer

import com.bytedance.common.utility.Logger
import com.fenrozo.common.video.view.widget.seekbar.SeekBar
import com.ss.android.videoshop.state.VideoPlayState
import com.ss.android.videoshop.command.VideoEvent
import com.ss.android.videoshop.layer.ActionDispatcherImpl
import app.util.time.TimeFormatter

internal class ProgressSeekListener(private val layer: VideoControlPanelLayer2) :
  SeekBar.OnSeekBarChangeListener {
  override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
    if (seekBar == null || !fromUser) {
      return
    }

    // Scales progress by max to the video duration; with progress 30, max 100 and duration 200000,
    // the label shows 60000 formatted.
    val duration =
      (progress.toFloat() + 0).toFloat() /
          seekBar.max.toFloat() *
          (layer.videoStateInquirer as VideoPlayState).duration

    layer.leftTimeText.text = TimeFormatter.formatDuration(duration.toLong())
  }

  override fun onStartTracking(seekBar: SeekBar?) {
    Logger.d("VideoControlPanelLayer", "onStartTracking")
    layer.userSeeking = true
    this.layer.seekBar.setThumb(layer.slidePressedDrawable)
    this.layer.sendHideEvent()
  }

  override fun onStopTrackingTouch(seekBar: SeekBar?) {
    Logger.d("VideoControlPanelLayer", "onStopTrackingTouch")
    layer.userSeeking = false
    this.layer.seekBar.setThumb(layer.slideDefaultDrawable)

    // A null seekBar still calls sendShowEvent, so begin and end stay paired.
    if (seekBar == null) {
      layer.sendShowEvent()
      return
    }

    val progress = seekBar.progress
    // At progress 100 on a ready player, nothing is dispatched. Otherwise a ready player gets
    // event 214 first, and then any player gets seek event 209.
    when {
      (layer.videoStateInquirer as VideoPlayState).isReady && progress == 100 -> {
        // Do nothing.
      }

      else -> {
        if ((layer.videoStateInquirer as VideoPlayState).isReady && progress != 100) {
          (layer.dispatcher as ActionDispatcherImpl).surface?.dispatch(VideoEvent(214))
        }

        // Treats progress as a percentage: progress 50 with duration 200000 gives position 100000.
        val position =
          (progress / 100.0f * (layer.videoStateInquirer as VideoPlayState).duration).toLong()
        (layer.dispatcher as ActionDispatcherImpl).surface?.dispatch(
          VideoEvent(
            209,
            position
          )
        )
      }
    }

    this.layer.sendShowEvent()
  }
}

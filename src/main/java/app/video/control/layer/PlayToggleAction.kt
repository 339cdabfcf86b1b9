package app.video.control.layer

import android.view.View
import com.ss.android.videoshop.command.VideoEvent
import com.ss.android.videoshop.layer.ActionDispatcherImpl

/**
 * Click handler for the play toggle. It picks the event from the icon currently shown, not from
 * the player state.
 */
internal class PlayToggleAction(private val layer: VideoControlPanelLayer2) : ((View?) -> Unit) {
  override fun invoke(p1: View?) {
    // Paired with sendShowEvent below, which runs on every path, even when surface is null and nothing
    // is sent.
    this.layer.sendHideEvent()

    // Current icon is the playing drawable.
    if (layer.currentDrawable == layer.playingDrawable) {
      (layer.dispatcher as ActionDispatcherImpl).surface?.dispatch(VideoEvent(208))

      // Current icon is the paused drawable.
    } else if (layer.currentDrawable == layer.pausedDrawable) {
      (layer.dispatcher as ActionDispatcherImpl).surface?.dispatch(VideoEvent(207))
    } else {
      // Neither drawable is shown. This makes the same choice as ReplayClickAction: 100012 on
      // error, 214 otherwise.
      when {
        layer.isError ->
          (layer.dispatcher as ActionDispatcherImpl).surface?.dispatch(VideoEvent(100012))

        else ->
          (layer.dispatcher as ActionDispatcherImpl).surface?.dispatch(VideoEvent(214))
      }
    }

    this.layer.sendShowEvent()
  }
}

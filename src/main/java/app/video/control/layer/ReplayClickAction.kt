package app.video.control.layer

import android.view.View
import app.player.event.VideoEvent
import app.player.layer.impl.ActionDispatcherImpl

/**
 * Replay button click: sends 100012 while the layer has an error, otherwise 214.
 */
internal class ReplayClickAction(private val replayLayer: ReplayLayer) : ((View) -> Unit) {
  override fun invoke(view: View) {
    when {
      replayLayer.hasError ->
        (replayLayer.dispatcher as ActionDispatcherImpl).surface?.dispatch(VideoEvent(100012))

      else ->
        (replayLayer.dispatcher as ActionDispatcherImpl).surface?.dispatch(VideoEvent(214))
    }
  }
}

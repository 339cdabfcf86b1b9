/*
 * Sends event 100012 through the host's command handler when the replay layer is in error, and 214
 * otherwise; a null handler sends nothing.
 */
package app.video.control.layer

import android.view.View
import com.ss.android.videoshop.command.VideoEvent

internal class ReplayClickAction(private val replayLayer: ReplayLayer) : ((View) -> Unit) {
  override fun invoke(view: View) {
    when {
      replayLayer.isError ->
        replayLayer.host.commandHandler?.execute(VideoEvent(100012))

      else ->
        replayLayer.host.commandHandler?.execute(VideoEvent(214))
    }
  }
}

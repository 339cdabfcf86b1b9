/*
 * Click callback that sends the hide event, issues command 104 while playing or 103 otherwise,
 * then sends the show event.
 */
package app.video.control.layer

import android.view.View
import com.ss.android.videoshop.command.VideoEvent
import com.ss.android.videoshop.layer.ActionDispatcherImpl

class PlaybackToggleHandler(val layer: VideoControlPanelLayer2):Function1<View,Unit> {
    override fun invoke(view: View) {
        layer.sendHideEvent()
        // A null commandHandler skips the command, but the hide and show events still go out.
        if (layer.videoStateInquirer.isPlaying()) {
            (layer.actionDispatcher as ActionDispatcherImpl).commandHandler?.handle(
                VideoEvent(104)
            )
        } else {
            (layer.actionDispatcher as ActionDispatcherImpl).commandHandler?.handle(
                VideoEvent(103)
            )

        }
        layer.sendShowEvent()
    }
}

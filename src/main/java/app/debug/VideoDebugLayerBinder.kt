/*
 * Sets the video debug layer switch's text and restores its state from "show_video_debug_layer",
 * false by default, then attaches VideoDebugLayerListener for changes.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R

class VideoDebugLayerBinder(val host: DebugPanelFragment) : Function1<SwitchCompat, Unit> {
    override fun invoke(v: SwitchCompat) = with(v) {
        text = host.getString(R.string.debug_show_video_debug_layer)
        isChecked = host.kvStore.getBoolean("show_video_debug_layer", false)

        setOnCheckedChangeListener(VideoDebugLayerListener(this@VideoDebugLayerBinder))
    }
}

/*
 * Binds the video preload switch to "enable_video_preload". Unlike the other switches here, it
 * reads true when the key is absent, so preload shows as enabled by default.
 */
package app.debug

import androidx.appcompat.widget.SwitchCompat
import com.ss.android.tutoring.R

/**
 * 开启视频预加载 switch
 */
class VideoPreloadBinder(val host: DebugPanelFragment) : Function1<SwitchCompat, Unit> {
    override fun invoke(v: SwitchCompat) = with(v) {
        text = host.getString(R.string.debug_enable_video_preload)
        isChecked = host.kvStore.getBoolean("enable_video_preload", true)

        setOnCheckedChangeListener(VideoPreloadListener(this@VideoPreloadBinder))
    }
}

/*
 * Stores the video preload switch's new state under "enable_video_preload", so an explicit false
 * overrides the binder's default of true.
 */
package app.debug

import android.widget.CompoundButton

class VideoPreloadListener(val binder: VideoPreloadBinder): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            binder.host.kvStore.putBoolean("enable_video_preload", true)
        } else {
            binder.host.kvStore.putBoolean("enable_video_preload", false)
        }
    }
}

/*
 * Keeps "show_video_debug_layer" in the host's kvStore equal to the switch: checking it stores
 * true, and unchecking it stores false.
 */
package app.debug

import android.widget.CompoundButton

/**
 * 开启视频debug展示 switch
 */
class VideoDebugLayerListener(val binder: VideoDebugLayerBinder): CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            binder.host.kvStore.putBoolean("show_video_debug_layer", true)
        } else {
            binder.host.kvStore.putBoolean("show_video_debug_layer", false)
        }
    }
}

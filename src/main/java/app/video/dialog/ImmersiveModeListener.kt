/*
 * Reapplies full-screen immersive flags to the window's decor view whenever system UI visibility
 * changes. The reported visibility value is ignored.
 */
package app.video.dialog

import android.view.View
import android.view.Window

class ImmersiveModeListener(val window: Window) : View.OnSystemUiVisibilityChangeListener {
    override fun onSystemUiVisibilityChange(visibility: Int) {
        val flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Overwrites all earlier flags rather than adding to them.
        window.decorView.systemUiVisibility = flags
    }

}

package app.video.control.layer

import com.ss.ttvideoengine.Resolution

/**
 * Told by the control panel when the user changes the speed or the quality (the solution video's
 * quality reporter implements it).
 */
interface BaseOralVideoHelper {
    fun reportPlayChange(speed: String, quality: Resolution, duration: Long)
}

/*
 * Declares three source playback requests: by index and resolution, the same with a flag, or by
 * URL and start position.
 */
package app.video.widgets

import com.ss.ttvideoengine.Resolution

interface PlayerSourceCallback {
    fun playSource(vid: String, startTime: Int, endTime: Int, index: Int, resolution: Resolution)
    fun playSourceWithResolution(vid: String, startTime: Int, endTime: Int, quality: Resolution, index: Int, flag: Int)
    fun playSourceAtPosition(vid: String, startTime: Long, url: String, quality: Resolution, flag: Int)
}

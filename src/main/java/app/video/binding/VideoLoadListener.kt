/*
 * Callbacks that VideoLoadHandler posts through AppExecutors.runOnMainThread on load start, ready,
 * completion, error and resolution change.
 */
package app.video.binding

import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.utils.Error

interface VideoLoadListener {
    fun onLoadStarted()

    fun onLoadReady()

    fun onLoadCompleted()

    fun onLoadError(error: Error?, statusCode: Int?)

    fun onResolutionChanged(resolution: Resolution)
}

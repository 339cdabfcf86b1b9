// Stand-in for the image monitor SDK's Fresco request listener: times each image request and
// hands its outcome to ImageMonitor.
package app.image.monitor

import android.os.SystemClock
import com.facebook.imagepipeline.listener.BaseRequestListener
import com.facebook.imagepipeline.request.ImageRequest
import java.util.concurrent.ConcurrentHashMap

class ImageMonitorRequestListener : BaseRequestListener() {

    private val started = ConcurrentHashMap<String, Pair<Long, Any?>>()

    override fun onRequestStart(request: ImageRequest?, callerContext: Any?, requestId: String, isPrefetch: Boolean) {
        started[requestId] = SystemClock.elapsedRealtime() to callerContext
    }

    override fun onRequestSuccess(request: ImageRequest?, requestId: String, isPrefetch: Boolean) {
        finish(request, requestId, true)
    }

    override fun onRequestFailure(request: ImageRequest?, requestId: String, throwable: Throwable?, isPrefetch: Boolean) {
        finish(request, requestId, false)
    }

    override fun onRequestCancellation(requestId: String) {
        started.remove(requestId)
    }

    private fun finish(request: ImageRequest?, requestId: String, success: Boolean) {
        val start = started.remove(requestId) ?: return
        ImageMonitor.record(request, start.second, requestId, SystemClock.elapsedRealtime() - start.first, success)
    }
}

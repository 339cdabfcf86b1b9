// Stand-in for the image monitor SDK (the maker's image-load monitor that the app hooks into Fresco):
// it keeps the hooks and the tag provider the app gives it, and records each image request that
// ImageMonitorRequestListener reports (logged, nothing uploaded).
package app.image.monitor

import android.util.Pair
import com.bytedance.common.utility.Logger
import com.facebook.imagepipeline.request.ImageRequest
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object ImageMonitor {

    /** Hears each image load the monitor records; every member has a default. */
    interface Hook {
        fun onImageLoaded(request: ImageRequest?, info: JSONObject, success: Boolean) {}
    }

    /** Adds the app's business tags to a recorded load: (whether to add them, the tags). */
    interface TagProvider {
        fun provideTags(
            request: ImageRequest?,
            callerContext: Any?,
            requestId: String?,
            info: JSONObject?,
            success: Boolean
        ): Pair<Boolean, Map<String, Any>>
    }

    @JvmField
    val listeners: MutableList<Hook> = CopyOnWriteArrayList()

    @JvmField
    @Volatile
    var tagProvider: TagProvider? = null

    @JvmStatic
    fun record(request: ImageRequest?, callerContext: Any?, requestId: String?, durationMs: Long, success: Boolean) {
        val info = JSONObject()
        info.put("uri", request?.sourceUri?.toString())
        info.put("duration", durationMs)
        info.put("success", success)
        tagProvider?.provideTags(request, callerContext, requestId, info, success)?.let { tags ->
            if (tags.first == true) for ((key, value) in tags.second) info.put(key, value)
        }
        Logger.d("ImageMonitor", info.toString())
        for (hook in listeners) hook.onImageLoaded(request, info, success)
    }
}

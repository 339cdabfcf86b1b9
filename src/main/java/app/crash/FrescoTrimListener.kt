/*
 * Answers Fresco trim requests by emptying the image pipeline's memory caches, but only for the
 * three most severe trim types. Each clear is reported to APM when "fresco_memory_event" is on.
 */
package app.crash

import android.text.TextUtils
import com.bytedance.apm.internal.ApmDelegate
import com.bytedance.common.utility.Logger
import com.facebook.common.memory.MemoryTrimType
import com.facebook.common.memory.MemoryTrimmable
import com.facebook.imagepipeline.core.ImagePipelineFactory
import org.json.JSONObject

class FrescoTrimListener : MemoryTrimmable {
    override fun trim(trimType: MemoryTrimType) {
        Logger.i("TTFrescoInitHelper", "start trim!")
        // OnAppBackgrounded and OnSystemLowMemoryWhileAppInForeground only log here and keep the
        // caches.
        if (trimType == MemoryTrimType.OnCloseToDalvikHeapLimit || trimType == MemoryTrimType.OnSystemLowMemoryWhileAppInBackground || trimType == MemoryTrimType.OnSystemMemoryCriticallyLowWhileAppInForeground) {
            try {
                Logger.i("TTFrescoInitHelper", "start clearMemoryCaches!")
                // Empties both the bitmap and the encoded memory cache.
                ImagePipelineFactory.getInstance().imagePipeline.clearMemoryCaches()
                // The enum name is appended, e.g. "ClearImageMemoryCacheOnCloseToDalvikHeapLimit".
                val memoryCacheName = "ClearImageMemoryCache$trimType"
                try {
                    if (ApmDelegate.getInstance().getServiceSwitch("fresco_memory_event") && !TextUtils.isEmpty(
                            memoryCacheName
                        )
                    ) {
                        val eventJson = JSONObject()
                        eventJson.put(memoryCacheName, 1)
                        ApmDelegate.getInstance().monitorEvent("fresco_memory_event", eventJson, null, null)
                    }
                } catch (e: Exception) {
                }
            } catch (e: Throwable) {
                // A failure while clearing, such as an uninitialized pipeline factory, is printed
                // and not rethrown, so the trim caller is unaffected.
                e.printStackTrace()
            }
        }
    }
}

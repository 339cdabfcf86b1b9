/*
 * Turns Android memory callbacks into MemoryTrimDispatcher trim types. When the APM switch
 * "fresco_memory_event" is on, each callback is also reported as an event under that name.
 * onLowMemory is treated as critically low memory in the foreground. onTrimMemory maps the running
 * levels to foreground low memory, UI_HIDDEN to backgrounding, and the background levels to
 * background low memory.
 */
package app.crash

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.text.TextUtils
import app.memory.MemoryTrimDispatcher
import com.bytedance.apm.internal.ApmDelegate
import com.bytedance.common.utility.Logger
import com.facebook.common.memory.MemoryTrimType
import org.json.JSONObject

class FrescoMemoryCallbacks : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
        Logger.i("TTFrescoInitHelper", "Fresco onLowMemory")
        MemoryTrimDispatcher.dispatchTrim(MemoryTrimType.OnSystemMemoryCriticallyLowWhileAppInForeground)
        // Reporting runs after the trim is dispatched, and any exception it throws is dropped, so
        // a reporting failure never undoes or blocks the trim.
        try {
            val eventName = "SystemLowMemory"
            if (ApmDelegate.getInstance().getServiceSwitch("fresco_memory_event") && !TextUtils.isEmpty(
                    eventName
                )
            ) {
                val eventJson = JSONObject()
                eventJson.put(eventName, 1)
                ApmDelegate.getInstance().monitorEvent("fresco_memory_event", eventJson, null, null)
            }
        } catch (e: Exception) {
        }

    }

    override fun onTrimMemory(level: Int) {
        // A level outside the seven listed dispatches no trim, but it is still reported below.
        when (level) { // 进程切到后台
            ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN -> {
                MemoryTrimDispatcher.dispatchTrim(MemoryTrimType.OnAppBackgrounded)
            }
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW,
            ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL,
            -> {
                MemoryTrimDispatcher.dispatchTrim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground)
            }
            ComponentCallbacks2.TRIM_MEMORY_BACKGROUND,
            ComponentCallbacks2.TRIM_MEMORY_MODERATE,
            ComponentCallbacks2.TRIM_MEMORY_COMPLETE,
            -> {
                Logger.i("trimMemory: TRIM_MEMORY_BACKGROUND")
                MemoryTrimDispatcher.dispatchTrim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground)
            }
        }

        // Example: level 20 (TRIM_MEMORY_UI_HIDDEN) is reported as key "SystemTrimMemory20" with
        // value 1.
        val eventName ="SystemTrimMemory$level"
        try {
            if (ApmDelegate.getInstance().getServiceSwitch("fresco_memory_event") && !TextUtils.isEmpty(
                    eventName
                )
            ) {
                val eventJson = JSONObject()
                eventJson.put(eventName, 1)
                ApmDelegate.getInstance().monitorEvent("fresco_memory_event", eventJson, null, null)
            }
        } catch (e: Exception) {
        }
    }
}

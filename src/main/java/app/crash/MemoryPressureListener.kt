/*
 * Receives memory pressure levels as strings. Only "reach_top_java" acts, by dispatching an
 * OnCloseToDalvikHeapLimit trim; every other value is ignored.
 */
package app.crash

import app.memory.MemoryTrimDispatcher
import com.facebook.common.memory.MemoryTrimType

object MemoryPressureListener : a.c.c.f0.b {
    override fun a(pressureLevel: String) {
        if (pressureLevel.isEmpty()) return
        when (pressureLevel) {
            "reach_top_java" -> {
                // 接近JVM最大堆内存
                MemoryTrimDispatcher.dispatchTrim(MemoryTrimType.OnCloseToDalvikHeapLimit)
            }
        }
    }
}

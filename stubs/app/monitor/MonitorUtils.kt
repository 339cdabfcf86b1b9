// Stand-in for the performance-monitor SDK's status events: each event is logged instead of uploaded.
package app.monitor

import com.bytedance.common.utility.Logger
import org.json.JSONObject

object MonitorUtils {
    @JvmStatic
    fun monitorStatusEvent(service: String, status: Int, logExtra: JSONObject?, metric: JSONObject?, category: JSONObject?) {
        Logger.i("MonitorUtils", "$service status=$status category=${category ?: "{}"} metric=${metric ?: "{}"} extra=${logExtra ?: "{}"}")
    }
}

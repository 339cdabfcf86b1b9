/*
 * Relays server device ID updates from AppLog config callbacks to registered DeviceIdListener
 * objects. The config listener is registered with AppLogListeners once, when this object is first
 * initialized.
 */
package app.common.threads

import app.lib.thread.pool.submit.TaskSubmitter
import app.log.AppLogListeners
import com.ss.android.common.applog.AppLog
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

object DeviceIdManager {

    /**
     * Copy-on-write, so listeners may be added or removed while a notification iterates;
     * duplicates are kept and each copy is called.
     */
    private val listeners = CopyOnWriteArrayList<DeviceIdListener>()

    init {
        AppLogListeners.addConfigUpdateListener(
            object : AppLog.ConfigUpdateListenerEnhanced {
                override fun handleConfigUpdate(config: JSONObject?) = Unit

                override fun onRemoteConfigUpdate(isChanged: Boolean) = Unit

                override fun onConfigUpdate() {
                    val serverDeviceId = AppLog.getServerDeviceId()
                    // Null or empty IDs never reach listeners, and the notification is handed to
                    // TaskSubmitter rather than run inside this callback.
                    if (serverDeviceId.isNullOrEmpty()) return
                    TaskSubmitter.submitRunnable {
                        listeners.forEach {
                            it.onDeviceIdChanged(serverDeviceId)
                        }
                    }
                }
            })
    }

    fun addListener(listener: DeviceIdListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: DeviceIdListener) {
        listeners.remove(listener)
    }
}

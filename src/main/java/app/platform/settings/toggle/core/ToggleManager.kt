package app.platform.settings.toggle.core

import app.core.framework.common.service.manager.ServiceLocator
import app.core.framework.common.settings.RequestManager
import com.bytedance.common.utility.Logger
import com.bytedance.news.common.settings.SettingsConfigProvider
import org.json.JSONObject
import java.util.concurrent.Executor

/**
 * The settings toggles: the server settings the app's settings configuration asks for (its request
 * service), kept with the time they came. init uses the last answer while it is younger than the
 * configuration's cache time; otherwise the toggles stay uninitialized until update has asked again.
 */
object ToggleManager {

    private const val TAG = "ToggleManager"

    @Volatile
    @JvmStatic
    var toggleInitialized = false
        private set

    /**
     * The settings of the last answer (null: none came).
     */
    @Volatile
    @JvmStatic
    var settings: JSONObject? = null
        private set

    @Volatile
    private var updatedAt = 0L

    @JvmField
    val executors = Executors

    object Executors {
        @JvmField
        val io = Io

        object Io {
            @JvmField
            val executor: Executor = java.util.concurrent.Executors.newSingleThreadExecutor { r ->
                Thread(r, "settings-io").apply { isDaemon = true }
            }
        }
    }

    private fun config(): RequestManager? =
        ServiceLocator.getService(SettingsConfigProvider::class.java)?.getConfig()

    @JvmStatic
    fun init() {
        val config = config() ?: return
        toggleInitialized = updatedAt > 0 &&
            System.currentTimeMillis() - updatedAt < config.options.cacheTtl
    }

    /**
     * Asks the request service for the settings; a forced update asks even within the minimum
     * interval since the last one.
     */
    @JvmStatic
    @Synchronized
    fun update(force: Boolean) {
        val config = config() ?: return
        val now = System.currentTimeMillis()
        if (!force && updatedAt > 0 && now - updatedAt < config.options.minInterval) return
        if (!config.options.networkEnabled) return
        val answer = try {
            config.config.getConfig()
        } catch (e: Exception) {
            Logger.w(TAG, "settings request failed: $e")
            return
        }
        settings = answer.settings
        updatedAt = now
        toggleInitialized = true
    }
}

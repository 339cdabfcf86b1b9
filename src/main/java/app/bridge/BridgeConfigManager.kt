/*
 * Keeps one process-wide bridge configuration, taken from a located bridge service when it
 * supplies one and otherwise from a fixed default.
 */
package app.bridge

import app.core.framework.common.service.manager.ServiceLocator
import com.bytedance.sdk.bridge.api.BridgeService

object BridgeConfigManager {

    /**
     * Declared before bridgeConfig so it is already set when loadBridgeConfig runs during object
     * initialization.
     */
    var bridgeService: BridgeService? = ServiceLocator.getService(BridgeService::class.java)

    // A config supplied by the bridge service takes precedence; manual assignment is ignored then.
    var bridgeConfig: BridgeConfig = loadBridgeConfig()
        set(value) {
            val service = bridgeService
            // initBridgeConfig is queried again on every assignment rather than cached.
            if (service == null || service.initBridgeConfig() == null) {
                field = value
            }
        }

    private fun loadBridgeConfig(): BridgeConfig {
        return bridgeService?.initBridgeConfig() ?: BridgeConfig(
            false,
            "nativeapp",
            true,
            false,
            false,
            null
        )
    }
}

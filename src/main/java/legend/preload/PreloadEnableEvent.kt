/*
 * Posted to EventBus when preloading switches from disabled to enabled.
 */
package legend.preload

data class PreloadEnableEvent(
    val enable: Boolean
)

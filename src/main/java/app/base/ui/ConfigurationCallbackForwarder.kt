/*
 * Adapts a plain configuration callback to ComponentCallbacks, forwarding configuration changes
 * and ignoring low-memory signals.
 */
package app.base.ui

import android.content.ComponentCallbacks
import android.content.res.Configuration

internal class ConfigurationCallbackForwarder(
    private val callback: (Configuration) -> Unit
) : ComponentCallbacks {
    override fun onConfigurationChanged(newConfig: Configuration) {
        callback(newConfig)
    }

    override fun onLowMemory() {
    }
}

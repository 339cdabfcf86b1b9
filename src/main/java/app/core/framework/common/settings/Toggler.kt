package app.core.framework.common.settings

import app.platform.settings.toggle.core.ToggleManager

/**
 * Applies the settings toggles: asks for the server settings (forced or not).
 */
object Toggler {
    @JvmStatic
    fun apply(force: Boolean) {
        ToggleManager.update(force)
    }
}

/*
 * Request service that returns a newly built default settings config on every call.
 */
package app.storage.sp

import com.sdk.settings.api.core.storage.RequestService
import com.sdk.settings.api.core.storage.SettingsConfig

class StorageFactory : RequestService {
    override fun getConfig(): SettingsConfig = SettingsConfig()
}

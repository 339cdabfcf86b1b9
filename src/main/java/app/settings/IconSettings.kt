/*
 * Holds one nullable string, the default system icon URL, and create() returns an instance that
 * carries the built-in address.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

class IconSettings : DefaultProvider<IconSettings> {
    @SerializedName("systemDefaultIcon")
    var systemDefaultIcon: String? = "http://p16.image.example/obj/storage/default-icon.png"

    override fun create(): IconSettings = IconSettings()
}

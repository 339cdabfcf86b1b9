/*
 * Holds update prompt settings: a downloaded-hint count of 3 and a hint rate of 1. It also has two
 * switches keyed enable_google and enable_fb that start on, and create() returns these defaults.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

class UpdateSettings : DefaultProvider<UpdateSettings> {
    @SerializedName("update_downloaded_hint_count")
    var updateDownloadedHintCount: Int = 3

    @SerializedName("update_hint_rate")
    var updateHintRate: Int = 1

    @SerializedName("enable_google")
    var enableGoogle = true

    @SerializedName("enable_fb")
    var enableFb = true

    override fun create(): UpdateSettings = UpdateSettings()
}

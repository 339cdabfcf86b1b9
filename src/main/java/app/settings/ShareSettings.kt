/*
 * Holds per-network share switches for Facebook and WhatsApp, both nullable and true by default,
 * as a data class whose default instance create() returns.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

data class ShareSettings(
        @SerializedName("share_facebook_enable")
        var shareFaceBookEnable: Boolean? = true,
        @SerializedName("share_whatsapp_enable")
        var shareWhatsappEnable: Boolean? = true) : DefaultProvider<ShareSettings> {
    override fun create(): ShareSettings = ShareSettings()
}

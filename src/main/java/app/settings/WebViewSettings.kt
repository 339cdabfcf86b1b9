/*
 * Holds two base website URLs, one keyed boe and one keyed online, each replaceable through its
 * JSON key. create() returns the built-in pair.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

class WebViewSettings : DefaultProvider<WebViewSettings> {
    @SerializedName("webview_boe_url")
    var webviewBoeUrl: String = "http://www-test.internal.example"

    @SerializedName("webview_online_url")
    var webviewOnlineUrl: String = "https://www.app.example"

    override fun create(): WebViewSettings = WebViewSettings()
}

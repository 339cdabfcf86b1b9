/*
 * Holds two file manager limit pairs, short and long, each made of a size and an age, read from
 * the JSON keys in @SerializedName. create() yields an instance with the defaults 20, 7, 50 and
 * 30.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

class FileManagerSettings : DefaultProvider<FileManagerSettings> {
    @SerializedName("file_manager_short_size")
    var fileManagerShortSize = 20

    @SerializedName("file_manager_short_age")
    var fileManagerShortAge = 7

    @SerializedName("file_manager_long_size")
    var fileManagerLongSize = 50

    @SerializedName("file_manager_long_age")
    var fileManagerLongAge = 30

    override fun create(): FileManagerSettings = FileManagerSettings()
}

/*
 * Holds a single remote switch for showing the PDF tab, which is off by default, and create()
 * returns an instance with it false.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

class PdfTabSettings : DefaultProvider<PdfTabSettings> {
    @SerializedName("show_pdf_tab")
    var showPdfTab: Boolean = false

    override fun create(): PdfTabSettings = PdfTabSettings()
}

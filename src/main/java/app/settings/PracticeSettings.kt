/*
 * Holds the practice entry text and a Lottie hardware rendering switch. As a data class whose
 * constructor parameters all have defaults, create() returns a value equal to any default
 * instance, and the two texts are nullable.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

// practice configs
data class PracticeSettings(
        @SerializedName("practice_title")
        var practiceTitle: String? = "Take a Quiz Now",
        @SerializedName("practice_description")
        var practiceDescription: String? = "Time to Test What You Have Learned",
        @SerializedName("hardware_render_lottie")
        var hardwareRenderLottie: Boolean = true
) : DefaultProvider<PracticeSettings> {
    override fun create(): PracticeSettings = PracticeSettings()
}

/*
 * Decides where the rate-us prompt may appear, using three trigger switches and an interval. The
 * triggers are after a tutor reply, a digg video or a library chapter, all off by default, and the
 * interval defaults to 90.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

class RateUsSettings : DefaultProvider<RateUsSettings> {
    @SerializedName("show_rate_us_after_tutor_reply")
    var showRateUsAfterTutorReply: Boolean = false

    @SerializedName("show_rate_us_after_digg_video")
    var showRateUsAfterDiggVideo: Boolean = false

    @SerializedName("show_rate_us_after_library_chapter")
    var showRateUsAfterLibraryChapter: Boolean = false

    @SerializedName("show_rate_us_interval")
    var showRateUsInterval: Int = 90

    override fun create(): RateUsSettings = RateUsSettings()
}

/*
 * Holds profile page links and the contact-us switch, as a data class whose constructor defaults
 * are the fallback values returned by create(). Every field is nullable, including the Boolean, so
 * readers must treat null apart from false. Contact-us starts disabled, and each URL has a
 * built-in address.
 */
package app.settings

import com.sdk.settings.api.core.annotation.provider.DefaultProvider
import com.google.gson.annotations.SerializedName

data class ProfileSettings(
        @SerializedName("profile_contact_us_enable")
        var contactUsEnable: Boolean? = false,
        @SerializedName("profile_contact_us_url")
        var contactUsUrl: String? = "https://www.app.example/contact.html",
        @SerializedName("profile_conditions_and_terms_url")
        var conditionUrl: String? = "https://www.company.example/wap/license/#/solution/agreement",
        @SerializedName("profile_privacy_policy_url")
        var privacyUrl: String? = "https://sf6-cdn.example/obj/draft/eh/SolutionPrivacy.html",
        @SerializedName("profile_guide_url")
        var guideUrl: String? = "https://sf3-cdn.example/obj/draft/eh/SolutionAgreement.html"
) : DefaultProvider<ProfileSettings> {
    override fun create(): ProfileSettings = ProfileSettings()
}

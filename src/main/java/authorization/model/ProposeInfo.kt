/*
 * Holds an authorization proposal: a brief, a description, bullet texts, agreement items and a
 * url. parse fills it in place from a JSON object.
 */
package authorization.model

import org.json.JSONArray
import org.json.JSONObject

class ProposeInfo(
    var businessBriefInfo: ContentItem = ContentItem(),
    var proposeDesc: String = "",

    var proposeContents: MutableList<String> = mutableListOf(),

    var agreementContents: MutableList<ContentItem> = mutableListOf(),

    var notAgreementUrl: String = ""
) {

    /**
     * A null json changes nothing. Missing strings become empty. Both lists are appended to and
     * never cleared, so parsing into the same instance twice repeats their entries. A missing
     * array leaves its list as it was.
     */
    fun parse(json: JSONObject?) {
        json?.let {
            businessBriefInfo.parse(json.optJSONObject("business_brief_info"))
            proposeDesc = json.optString("propose_desc")
            notAgreementUrl = json.optString("not_agreement_url")
            val proposeContentsArray: JSONArray? = json.optJSONArray("propose_contents")
            proposeContentsArray?.let {
                for (i in 0 until it.length()) {
                    val propose: String = proposeContentsArray.optString(i)
                    proposeContents.add(propose)
                }
            }

            val agreementContentsArray = json.optJSONArray("agreement_contents")
            agreementContentsArray?.let {
                for (i in 0 until it.length()) {
                    // Each element gets its own fresh ContentItem, so list entries never share one
                    // instance.
                    val contentItem = ContentItem()
                    contentItem.parse(agreementContentsArray.optJSONObject(i))
                    agreementContents.add(contentItem)
                }
            }
        }

    }

}

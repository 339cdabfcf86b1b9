package account.avatar

import account.userinfo.dialog.OrgInputDialog
import com.bytedance.common.utility.Logger

internal class OrgEditCallback(
    private val profileView: PersonalDetailFragment,
    private val dialog: OrgInputDialog
) : (Boolean, String) -> Unit {
    /**
     * Saving with empty content sends nothing; the dialog is closed on save and on cancel.
     */
    override fun invoke(isSave: Boolean, content: String) {
        if (isSave) {
            Logger.d("account-PersonalDetailFragment", "orgEdit: $content")
            if (content.isNotEmpty()) {
                profileView.submitOrganization(content.trim())
            }
        }
        dialog.dismiss()
    }
}

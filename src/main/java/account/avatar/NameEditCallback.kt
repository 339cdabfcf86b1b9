package account.avatar

import account.userinfo.dialog.NameInputDialog
import com.bytedance.common.utility.Logger

internal class NameEditCallback(
    private val profileView: PersonalDetailFragment,
    private val dialog: NameInputDialog
) : (Boolean, String) -> Unit {
    /**
     * Saving with empty content sends nothing; the dialog is closed on save and on cancel.
     */
    override fun invoke(isSave: Boolean, content: String) {
        if (isSave) {
            Logger.d("account-PersonalDetailFragment", "input: $content")
            if (content.isNotEmpty()) {
                profileView.doSubmitName(content.trim())
            }
        }
        dialog.dismiss()
    }
}

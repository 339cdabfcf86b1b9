/*
 * Dialog parameters holding an optional listener that receives the selected
 * ProfileClassSelectData.
 */
package app.account.dialog

import app.lookup.BaseDialogParams
import app.profile.model.ProfileClassSelectData

class ShareDialogParams : BaseDialogParams() {
    var shareListener: ((ProfileClassSelectData) -> Unit)? = null
}

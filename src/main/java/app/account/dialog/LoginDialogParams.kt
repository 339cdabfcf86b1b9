/*
 * Dialog parameters holding an optional login-result listener and an already-logged-in callback,
 * both null unless set.
 */
package app.account.dialog

import app.lookup.BaseDialogParams
import app.profile.model.ProfileBoardSelectData

class LoginDialogParams : BaseDialogParams() {
    var onLoginResult: ((ProfileBoardSelectData) -> Unit)? = null
    @JvmField
    var alreadyLoggedInCallback: (() -> Unit)? = null
}

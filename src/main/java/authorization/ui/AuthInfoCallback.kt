/*
 * Handles the reply to an authorization-state query for RealNameAuthFragment. Both paths first
 * turn off the holder's loading state. They then either report success and close the screen, or
 * show a one-button dialog. onSuccess copies response fields into an AuthStateResult and branches
 * on its code and authorizeState. Every dialog button here only dismisses fragment.dialog and
 * leaves the screen open.
 */
package authorization.ui

import android.view.View
import authorization.model.AuthStateResult
import app.cashier.CashierSdk
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayRealNameAuthCallback
import com.ss.android.tutoring.R
import app.network.callback.JsonCallback
import org.json.JSONObject

class AuthInfoCallback(val fragment: RealNameAuthFragment) : JsonCallback {

    /**
     * On failure the server-error text goes in the title slot with an empty message, and only the
     * single acknowledge button is set.
     */
    override fun onError(jo: JSONObject?) {
        fragment.realNameAuthWrapper.setLoading(false)
        fragment.showAuthDialog(
            fragment.getString(R.string.tt_cj_pay_server_error_toast), ""
            , "",
            "",
            fragment.getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge),
            null,
            null,
            object : View.OnClickListener {
                override fun onClick(view: View?) {
                    fragment.dialog?.dismiss()
                }
            }
        )
    }

    override fun onSuccess(jo: JSONObject?) {
        fragment.realNameAuthWrapper.setLoading(false)
        val authState = AuthStateResult()
        // A missing response or base_authorization_info leaves code empty or authorizeState at 0.
        // Either case falls into the dialog branch below.
        jo?.optJSONObject("response")?.run {
            authState.code = optString("code")
            authState.msg = optString("msg")
            optJSONObject("base_authorization_info")?.run {
                authState.authorizeState = optInt("authorize_state")
            }
        }
        // Success needs both code UM0000 and authorize_state 1. The SDK callback, if one is
        // registered, gets AUTH_SUCCESS before the content animates out and the activity finishes.
        if ("UM0000" == authState.code && authState.authorizeState == 1) {
            CashierSdk.getInstance()?.realNameCallback?.let {
                it.onAuthResult(TTCJPayRealNameAuthCallback.AuthResult.AUTH_SUCCESS)
            }
            fragment.setContentVisible(false)
        } else {
            // An empty msg falls back to the server-error string. It goes in the message slot this
            // time, with an empty title.
            val message: String =
                if (authState.msg.isEmpty()) fragment.activity.getString(R.string.tt_cj_pay_server_error_toast) else authState.msg

            fragment.showAuthDialog("", message, "", "",
                fragment.getString(R.string.tt_cj_pay_add_new_bank_card_error_dialog_acknowledge),
                null,
                null,
                object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        fragment.dialog?.dismiss()
                    }

                }
            )
        }
    }

}

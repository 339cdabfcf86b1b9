/*
 * Declares AuthViewHolder's CloseListener with an empty body, built from the parsed result, the
 * fragment and the response JSON.
 */
package authorization.ui

import authorization.model.AuthorizationResult
import app.auth.ui.AuthViewHolder
import org.json.JSONObject

class AuthConfirmListener(
    authResult: AuthorizationResult,
    val fragment: RealNameAuthFragment,
    jo: JSONObject?
) :
    AuthViewHolder.CloseListener {

}

/*
 * Declares AuthViewHolder's RejectListener, built from the holder, the parsed result, the owning
 * fragment and the raw response JSON.
 */
package authorization.ui

import authorization.model.AuthorizationResult
import app.auth.ui.AuthViewHolder
import org.json.JSONObject

class AgreementClickListener(
    val wrapper: AuthViewHolder?,
    val authResult: AuthorizationResult?,
    val fragment: RealNameAuthFragment,
    rootJson: JSONObject?
) : AuthViewHolder.RejectListener

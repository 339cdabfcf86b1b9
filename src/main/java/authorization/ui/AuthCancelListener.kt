/*
 * Declares AuthViewHolder's NextStepListener, built from the parsed result, the owning fragment
 * and the raw response JSON.
 */
package authorization.ui

import authorization.model.AuthorizationResult
import app.auth.ui.AuthViewHolder
import org.json.JSONObject

class AuthCancelListener(
    authResult: AuthorizationResult,
    val fragment: RealNameAuthFragment,
    rootJson: JSONObject?
) : AuthViewHolder.NextStepListener

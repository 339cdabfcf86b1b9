// Stand-in for the passport SDK's user-info callback.
package app.sdk.passport.account.api.callback

import app.sdk.passport.account.api.response.AccountResponse

interface UserInfoListener {
    fun onSuccess(response: AccountResponse)
    fun onError(response: AccountResponse?, result: Int)
}

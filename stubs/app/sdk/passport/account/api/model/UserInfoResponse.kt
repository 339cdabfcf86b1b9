// Stand-in for the passport SDK's user-info answer.
package app.sdk.passport.account.api.model

import app.base.user.model.UserEntity
import app.sdk.passport.account.api.response.AccountResponse

class UserInfoResponse(success: Boolean, error: Int, errorMessage: String?, val userInfo: UserEntity) :
    AccountResponse(success, error, errorMessage)

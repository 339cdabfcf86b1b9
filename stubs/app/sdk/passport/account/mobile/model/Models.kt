// Stand-in for the passport SDK's mobile answer data.
package app.sdk.passport.account.mobile.model

import app.base.user.model.UserEntity

class MobileLoginData(val user: UserEntity, val mobile: String)

class SmsCodeData(val mobile: String, val retryTime: Int)

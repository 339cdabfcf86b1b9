// Stand-in for the passport SDK's answer types: a plain account answer and one that carries data.
package app.sdk.passport.account.api.response

open class AccountResponse(val success: Boolean, val error: Int, val errorMessage: String?)

class ApiResponse<T>(val success: Boolean, val error: Int, val errorMessage: String?, val data: T)

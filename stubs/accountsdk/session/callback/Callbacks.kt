// Stand-in for the account SDK's answer callback and its plain success answer.
package accountsdk.session.callback

open class SuccessResponse(val success: Boolean, val result: Int, val errorMessage: String?)

abstract class ResponseCallback<T : SuccessResponse> {
    abstract fun onResponse(response: T)
}

// Stand-in for the account SDK's result handler and answer, under the names the app imports: a
// ResponseCallback that hands the answer to onResult.
package app.network.result

import accountsdk.session.callback.ResponseCallback
import accountsdk.session.callback.SuccessResponse

class ApiResponse(success: Boolean, result: Int, errorMessage: String?) : SuccessResponse(success, result, errorMessage)

abstract class ResultHandler<T : SuccessResponse> : ResponseCallback<T>() {
    protected abstract fun onResult(response: T)

    override fun onResponse(response: T) = onResult(response)
}
